/*
 * Models one IDL interface in the parse tree and writes it out as IDL text, as Java source
 * (interface, Client class, ImplBase skeleton, StubFor stub, Holder and Helper), as C declarations
 * and operation tables, and as C++ classes. Base interfaces are recorded by inheritsFrom in two
 * parallel vectors, and each generator walks them recursively so inherited operations and
 * repository ids come ahead of the interface's own. Children of type 2 are handled as Operation
 * and type 5 as Attribute, while other children write themselves out. The C operation table is
 * built on first use and cached in opTable. A node made with the forward constructor emits at most
 * a declaration and must resolve to a full declaration with the same id under the same parent.
 */
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.StringHolder;

public class Interface extends TypeSpec
{
	/**
	 * Base interface nodes; stays null until the first inheritsFrom call, and every loop below
	 * checks for null, so null means no bases.
	 */
	private Vector inherits = null ;
	/**
	 * Base names as written in the source, kept index for index with inherits; dump prints these,
	 * while the Java generators use each node's javaFullName instead.
	 */
	private Vector inheritStrings ;
	/**
	 * Filled by operationTable on its first call and then reused; cTableSize reads it directly, so
	 * the table must be built first.
	 */
	private SortByString opTable ;

	public Interface(Token tk)
	{
		super(tk,193) ;
	}

	// forward declaration
	public Interface(Token tk, boolean forward)
	{
		// The boolean is never read; choosing this constructor is what sets type 194, which dump,
		// javaOut, cDump and cppDump check so they emit only a declaration or nothing.
		super(tk,194) ;
	}

	/**
	 * Both vectors are created together and appended together, so index i of one always matches
	 * index i of the other; adding the same base twice stores it twice.
	 */
	public void inheritsFrom(Interface superClass, String id)
	{
		if ( inherits == null )
		{
			inherits = new Vector() ;
			inheritStrings = new Vector() ;
		}

		inheritStrings.addElement(id) ;
		inherits.addElement(superClass) ;
	}

	public void resolveForwardRefs(OdlIdl parser)
	{
		// Only forward nodes are checked: a full node of type 193 with the same id must sit
		// directly under the same parent, otherwise an error is reported through the parser.
		if ( getType() == 194 )
		{
			Snode dad = (Snode)getParent() ;
			Interface realOne = (Interface)dad.shallowFind(getId(),193) ;

			if ( realOne == null )
				parser.printError(getTok(),"Forward interface ref "+getId()+
					" not resolved",true) ;
		}

		// Runs for both kinds of node, so children are resolved even after a failed lookup.
		super.resolveForwardRefs(parser) ;
	}

	public void dump(int level)
	{
		String prefix = pfx(level) ;
		print(nl+prefix+"interface "+getId()) ;

		// A forward node dumps as "interface X ;" with no body.
		if ( getType() == 194 )
		{
			println(" ;") ;
			return ;
		}

		if ( inherits != null )
		{
			int i = 0 ;
			String str ;

			// Bases A and B print as " : A, B"; the counter i walks inheritStrings in step with
			// the enumeration.
			for (Enumeration e = inherits.elements() ; e.hasMoreElements() ;)
			{
				Snode n = (Snode)e.nextElement() ;

				if ( i == 0 )
					print(" : ") ;
				else
					print(", ") ;

				str = (String)inheritStrings.elementAt(i) ;
				print(str) ;
				i++ ;
			}
		}

		print(nl+prefix+'{') ;

		if ( children != null )
		{
			for (Enumeration e = children.elements() ; e.hasMoreElements() ;)
			{
				Snode n = (Snode)e.nextElement() ;
				// Nested types are skipped here and are not dumped inside the braces.
				if ( n.isNestedType() ) continue ;
				n.dump(level+1) ;
			}
		}

		println(prefix+"} ;") ;
	}

	public String javaId()
	{
		String id = super.javaId() ;

		// A name such as "FooHelper" becomes "_FooHelper", because companion classes are named by
		// adding a suffix to this id, as javaHelper does with tid+"Helper".
		if ( id.endsWith("Helper") || id.endsWith("Holder") )
			return "_"+id ;

		return id ;
	}

	/**
	 * Requires inherits to be non-null and i within its size; gives the i-th base's fully
	 * qualified Java name.
	 */
	String javaInheritString(int i)
	{
		Snode node = (Snode)inherits.elementAt(i) ;

		return node.javaFullName() ;
	}

	private String javaImport(String f)
	{
		return "import "+f+" ;"+nl ;
	}

	/**
	 * With no bases the result is org.omg.CORBA.Object; with bases a.A and b.B it is "a.A, b.B",
	 * or one import line per base when imports is true.
	 */
	private String javaExtends(boolean imports)
	{
		String str = "" ;

		if ( inherits == null )
		{
			str = "org.omg.CORBA.Object" ;
			if ( imports )
				str = javaImport(str) ;
			return str ;
		}

		int i = 0 ;
		for (Enumeration e = inherits.elements() ; e.hasMoreElements() ;)
		{
			Snode n = (Snode)e.nextElement() ;
			String tmp = javaInheritString(i) ;

			if ( imports )
				str += javaImport(tmp) ;
			else
			{
				if ( i > 0 )
					str += ", " ;
				str += tmp ;
			}

			i++ ;
		}

		return str ;
	}

	/**
	 * Own repository id first, then one line per direct base, joined by commas with none at the
	 * end, so callers can add a NULL entry or a closing brace after it.
	 */
	private String repositoryIds(int level)
	{
		String str = pfx(level)+repositoryId() ;

		if ( inherits != null )
		{
			for (Enumeration e = inherits.elements() ; e.hasMoreElements() ;)
			{
				Snode n = (Snode)e.nextElement() ;
				str += (',')+nl+pfx(level)+n.repositoryId() ;
			}
		}

		return str ;
	}

	/**
	 * Only the first base counts: the Client class extends that base's Client, and later bases are
	 * reached through fields set up in javaGenInterface.
	 */
	private Interface javaClientExtendsInterface()
	{
		if ( inherits == null )
			return null ;

		Enumeration e = inherits.elements() ;
		return (Interface)e.nextElement() ; // first one is it
	}

	private String javaClientExtends(boolean imports)
	{
		Interface iface = javaClientExtendsInterface() ;

		String f ;

		// With no base the Client extends ObjectImpl; with a first base a.A it extends a.AClient.
		if ( iface == null )
			f = "org.omg.CORBA.portable.ObjectImpl" ;
		else
			f = javaInheritString(0)+"Client" ;

		if ( imports )
			f = javaImport(f) ;

		return f ;
	}

	/**
	 * Numbers operations depth-first: every base's operations are numbered before this interface's
	 * own, and the running opNo is passed through so that the returned value is the next unused
	 * number.
	 */
	private int javaGenPortable(int opNo, StringHolder oh, StringHolder stub)
	{
		if ( inherits != null )
		{
			for (Enumeration e = inherits.elements() ; e.hasMoreElements() ;)
			{
				Interface n = (Interface)e.nextElement() ;
				opNo = n.javaGenPortable(opNo,oh,stub) ;
			}
		}

		if ( children != null )
		{
			for (Enumeration e = children.elements() ; e.hasMoreElements() ;)
			{
				Snode n = (Snode)e.nextElement() ;
				int t = n.getType() ;
				if ( t == 2 )
					opNo = ((Operation)n).javaPortable(opNo,oh,stub) ;
				else if ( t == 5 )
					opNo = ((Attribute)n).javaPortable(opNo,oh,stub) ;
			}
		}

		return opNo ;
	}

	/**
	 * The same block of __ids array, static ORB field and _ids() accessor is used by the server,
	 * the stub and the Client class.
	 */
	private String javaGenIds()
	{
		String str = lev2+
			"private static java.lang.String[] __ids = "+nl+
			lev2+'{'+nl+
			repositoryIds(3)+nl+
			lev2+"} ;"+nl+
			nl ;

		str += lev2+"private static org.omg.CORBA.ORB _er_orb = "+
			"org.omg.CORBA.ORB.init() ;"+nl+
			nl ;

		str += lev2+"public java.lang.String[] _ids() { return __ids ; }"+
			nl ;

		return str ;
	}

	/**
	 * Writes the ImplBase class, built on DynamicImplementation, and the StubFor class, built on
	 * ObjectImpl; both implement the generated interface.
	 */
	private void javaGenPortable()
	{
		String jid = javaId() ;
		String serverBase = "_"+jid+"ImplBase" ;
		String stubBase ;

		stubBase = "StubFor"+jid ;

		Println(JAVA_SERVER,
			"abstract public class "+serverBase+" extends"+nl+
			lev2+"org.omg.CORBA.DynamicImplementation implements "+jid+nl+'{') ;
		Println(JAVA_STUB,
			"public class "+stubBase+" extends"+nl+
			lev2+"org.omg.CORBA.portable.ObjectImpl implements "+jid+nl+
			'{') ;

		// The same id block goes into both the ImplBase class (JAVA_SERVER) and the StubFor class
		// (JAVA_STUB).
		String str = javaGenIds() ;
		Println(JAVA_SERVER,str) ;
		Println(JAVA_STUB,str) ;

		Println(JAVA_SERVER,
			lev2+"public "+jid+" _this() { return this ; }"+nl) ;

		Println(JAVA_SERVER,
			lev2+"public "+serverBase+"() {}"+nl) ;

		// Starts a static initializer that fills the operation-name table; the operations append
		// their entries to oh, and the block is closed further down before the class ends.
		StringHolder oh = new StringHolder("" +
			lev2+"private static java.util.Hashtable _er_operations = "+
				"new java.util.Hashtable() ; "+nl+
			nl+
			lev2+"static"+nl+
			lev2+'{'+nl
		) ;

		Println(JAVA_SERVER,
			lev2+"public void invoke( org.omg.CORBA.ServerRequest _er_request )"
		) ;
		// invoke maps the request's operation name to its number; an unknown name throws
		// BAD_OPERATION before the switch, and a number with no case falls to MARSHAL.
		Println(JAVA_SERVER,
			lev2+"{"+nl +
				lev3+"java.lang.Integer _er_operation = ( java.lang.Integer )"+
					"_er_operations.get( _er_request.op_name() ) ;"+nl
		) ;

		Println(JAVA_SERVER,
			lev3+"if ( _er_operation == null )"+nl+
			lev4+"throw new org.omg.CORBA.BAD_OPERATION( _er_request.op_name() ) ;"+nl
		) ;

		Println(JAVA_SERVER,
			lev3+"switch( _er_operation.intValue() )"+nl+
			lev3+'{'
		) ;

		// Collects the stub method bodies, which are written to JAVA_STUB only after the server
		// switch is finished.
		StringHolder stub = new StringHolder("") ;
		// The switch is opened before this call and closed after it, so anything the operations
		// write to JAVA_SERVER here lands inside the switch.
		javaGenPortable(0,oh,stub) ;

		Println(JAVA_SERVER,
			lev4+"default: throw new org.omg.CORBA.MARSHAL() ;"+nl+
			lev3+'}'+nl+
			lev2+'}'+nl
		) ;

		// Closes the static initializer opened in oh, then the ImplBase class itself.
		Println(JAVA_SERVER,
			oh.value+lev2+'}'+nl) ;
		Println(JAVA_SERVER,
			'}'+nl
		) ;
		Print(JAVA_STUB,stub.value) ;
		Println(JAVA_STUB,
			'}'+nl
		) ;
	}

	/**
	 * A forward declaration opens no files; otherwise all four Java outputs are opened before
	 * anything is written to them.
	 */
	public void javaOut(int level)
	{
		if ( getType() == 194 )
			return ;

		JavaComponent jc = new JavaComponent(this) ;

		jc.openFile(JAVA_INTERFACE) ;
		jc.openFile(JAVA_CLIENT,"","Client") ;
		jc.openFile(JAVA_SERVER,"_","ImplBase") ;
		jc.openFile(JAVA_STUB,"StubFor","") ;

		String jid = javaId() ;

		Print(JAVA_INTERFACE,
			"public interface "+jid+" extends "+javaExtends(false)+nl+
			'{'
		) ;

		// Read, write and members texts handed on to javaHelper; each starts empty.
		String [] op = new String [3] ;

		op[JAVA_WRITE_FUNC] = op[JAVA_READ_FUNC] = op[JAVA_MEMBERS] = "" ;

		if ( children != null )
		{
			for (Enumeration e = children.elements() ; e.hasMoreElements() ;)
			{
				Snode n = (Snode)e.nextElement() ;
				int t = n.getType() ;
				// Operations and attributes are skipped here because javaGenInterface and
				// javaGenPortable generate them.
				if ( t == 2 || t == 5 )
					continue ;
				n.javaOut(level) ;
			}
		}

		// javaGenInterface prints the Client class header to JAVA_CLIENT itself before returning. The
		// returned method text therefore follows the header.
		Print(JAVA_CLIENT,javaGenInterface(null,null)) ;
		javaGenPortable() ;

		// JAVA_INTERFACE and JAVA_CLIENT need their closing brace here. JAVA_SERVER and JAVA_STUB
		// were already closed off by javaGenPortable.
		Println(JAVA_INTERFACE,'}'+nl) ;
		closeOutput(JAVA_INTERFACE) ;
		Println(JAVA_CLIENT,'}'+nl) ;
		closeOutput(JAVA_CLIENT) ;
		closeOutput(JAVA_SERVER) ;
		closeOutput(JAVA_STUB) ;

		// Holder and Helper are made after the four main outputs are closed; makeHelper returns
		// the opening Helper text, which javaHelper completes.
		jc.makeHolder(this,this) ;
		String helpr = jc.makeHelper(this,this) ;

		javaHelper(helpr,op[JAVA_READ_FUNC],op[JAVA_WRITE_FUNC]) ;
	}

	/**
	 * Builds the type() body, which creates an interface TypeCode from id() and the IDL name,
	 * between the shared prefix and suffix.
	 */
	private String javaTypeFunc()
	{
		String line = javaTypeFuncPfx+lev4+
			"_er_type = _er_orb().create_interface_tc( id(), \""+getId()+"\" ) ;"+
			nl+javaTypeFuncSfx ;

		return line ;
	}

	/**
	 * Finishes the Helper text returned by makeHelper, adds type, read, write and narrow, then
	 * closes the JAVA_HELPER output.
	 */
	private void javaHelper(String op, String read, String write)
	{
		int stream = JAVA_HELPER ;

		String tid = javaTypeId(true) ;

		Println(stream,op) ;

		Println(stream,javaTypeFunc()) ;
		// The generated read narrows whatever read_Object returns, so a stream gives a typed
		// reference or a narrow failure.
		Println(stream,javaHelperReadWriteFuncPrefix(tid,false)) ;
		Println(stream,
			lev3+"return "+tid+"Helper.narrow( _er_input.read_Object() ) ;"
		) ;
		Println(stream,
			lev2+'}'+nl) ;

		Println(stream,javaHelperReadWriteFuncPrefix(tid,true)) ;
		Println(stream,lev3+"_er_output.write_Object( v ) ;") ;
		Println(stream,
			lev2+'}'+nl) ;

		// The generated narrow returns null for null, casts an object already of this type, wraps
		// one that passes _is_a in a new stub sharing its delegate, and otherwise throws
		// BAD_PARAM.
		Println(stream,
			lev2+"public static "+tid+" narrow( "+
				"org.omg.CORBA.Object obj )"+nl+
			lev2+'{'
		) ;
	
		Println(stream,
			lev3+"if ( obj == null )"+nl+
			lev4+"return null ;"+nl
		) ;

		Println(stream,
			lev3+"if ( obj instanceof "+tid+" )"+nl+
			lev4+"return ( "+tid+" )obj ;"+nl
		) ;

		IdlArgs idlArgs = args() ;
		String stubName ;
		// With the netscape option the Client class serves as the stub; otherwise the StubFor
		// class does.
		if ( idlArgs.netscape )
			stubName = javaId()+"Client" ;
		else
			stubName = "StubFor"+javaId() ;

		Println(stream,
			lev3+"if ( obj._is_a( id() ) )"+nl+
			lev3+'{'
		) ;
		Println(stream,
			lev4+"org.omg.CORBA.portable.ObjectImpl impl = ( org.omg.CORBA.portable.ObjectImpl )obj ;"
		) ;

		Println(stream,
			lev4+stubName+" stub = new "+stubName+"() ;"
		) ;
		Println(stream,
			lev4+"stub._set_delegate( impl._get_delegate() ) ;"
		) ;
		Println(stream,lev4+
			"return stub ;"
		) ;
		Println(stream,lev3+"}") ;

		Println(stream,
			lev3+"throw new "+
				"org.omg.CORBA.BAD_PARAM( \"Can't narrow \" ) ;"
		) ;

		Println(stream,
			lev2+'}'+nl) ;

		Println(stream,'}') ;
		closeOutput(stream) ;
	}

	/**
	 * With inherit null this is the top-level call, which also prints the Client class header; for
	 * a base it is called with the field name through which that base's methods delegate, and it
	 * returns method text only.
	 */
	private String javaGenInterface(String inherit,StringHolder server)
	{
		String f = "" ;
		String ids = "" ;
		String inherited = "" ;

		String jid = javaId() ;

		// list of repository ids
		ids = javaGenIds() ;

		if ( inherits != null )
		{
			int startAt = 0 ;
			// at the top level the first base is covered by the
			// client superclass, so it is skipped

			if ( inherit == null )
				startAt++ ;

			int i = 0 ;
			String str ;
			for (Enumeration e = inherits.elements() ; e.hasMoreElements() ;)
			{
				Interface iface = (Interface)e.nextElement() ;
				str = javaInheritString(i) ;

				if ( i >= startAt )
				{
					// At the top level each extra base gets a fresh variable name; in nested calls
					// the name passed in is reused, so a base of a base delegates through the same
					// field.
					String tmp = (inherit == null) ?
						getTmpVar() : inherit ;

					inherited += iface.javaGenInterface(tmp,null) ;

					// Declares a field such as "private b.BClient tmp ;"; only the top-level call
					// prints f, so nested calls drop their declarations.
					f += nl+lev2+"private "+str+
					"Client "+tmp+" ;"+nl ;
				}

				i++ ;
			}
		}

		String ops = "" ;
		for (Enumeration e = childElements() ; e.hasMoreElements() ;)
		{
			Snode n = (Snode)e.nextElement() ;
			int t = n.getType() ;
			// Each operation or attribute gets the delegate field name, or null when it belongs to
			// the top-level interface.
			if ( t == 2 )
				ops += ((Operation)n).javaOut(inherit) ;
			else if ( t == 5 )
				ops += ((Attribute)n).javaOut(inherit) ;
		}

		if ( inherit == null )
		{
			Print(JAVA_CLIENT,
				javaClientExtends(true)+nl+
				"public class "+jid+"Client extends "+
					javaClientExtends(false)+
					" implements "+javaFullName()+nl+
				'{'
			) ;
	
			Print(JAVA_CLIENT,f+nl+ids) ;
		}

		// Inherited methods come first, followed by this interface's own.
		return (inherited+ops) ;
	}

	private String cppDuplicateFunc(String prefix, boolean def)
	{
		String s = prefix+ "static "+getId()+"_ptr _duplicate"+
			"( "+getId()+"_ptr obj )" ;
		// def true ends the signature with " ;" so it can serve as a declaration.
		s += def ? " ;" : "" ;
		return s+nl ;
	}

	/**
	 * Writes C code for each operation and attribute child under the name parent, flagging it when
	 * it comes from a base.
	 */
	private void do_Attributes_and_Ops(String parent, boolean inherited)
	{
		if ( children == null )
			return ;

		for (Enumeration e = children.elements() ; e.hasMoreElements() ;)
		{
			Snode n = (Snode)e.nextElement() ;
			int t = n.getType() ;
			if ( t != 2 && t != 5 ) continue ;

			((TypedList)n).cDump(parent,inherited) ;
		}
	}

	/**
	 * Recurses into bases first with inherited set, always passing the derived interface's id, so
	 * the derived C interface gets functions for every inherited operation as well as its own.
	 */
	private void genIface(int level, String id, boolean inherited) 
	{ 
		if ( inherits != null )
		{
			for (Enumeration e = inherits.elements() ; e.hasMoreElements() ;)
			{
				Interface iFace = (Interface)e.nextElement() ;
				iFace.genIface(level,id,true) ;
			}
		}

		do_Attributes_and_Ops(id,inherited) ;
	}

	/**
	 * The guarded typedef and alloc macro are emitted even for a forward declaration, which then
	 * stops with nothing more.
	 */
	public void cDump(int level)
	{
		String id = cId() ;

		println(ifndef(id)) ;
		println("typedef CORBA_Object "+id+" ;") ;
		println("#define "+id+"__alloc() CORBA_Object_alloc( \""+id+"\" )") ;

		println(endif()) ;
		if ( getType() == 194 )
			return ;

		if ( children != null )
		{
			for (Enumeration e = children.elements() ; e.hasMoreElements() ;)
			{
				Snode n = (Snode)e.nextElement() ;
				if ( n.isNestedType() ) continue ;
				int t = n.getType() ;
				if ( t == 2 || t == 5 )
					continue ;
				n.cDump(level) ;
			}
		}

		genIface(level,id,false) ;

		genC_OperationTable() ;

		// code gathers the implements array and function definition for C_CLIENT, while the
		// returned prototype goes to C_HDR.
		StringHolder code = new StringHolder("") ;
		Println(C_HDR,cImplementsFunc(lev2,code,false)) ;
		Println(C_CLIENT,code.value) ;
	}

	private void addOp(Snode n, int t)
	{
		// is op or attr

		if ( t == 2 )
		{
			// An operation maps its name to the C function cId()+"_s"; an attribute adds its own
			// entries.
			String opName = ((Operation)n).operationName(true) ;
			opTable.add(opName,n.cId()+"_s") ;
		}
		else
			((Attribute)n).addOps(opTable) ;
	}

	/**
	 * Copies entries from index 0 until stringAt returns null.
	 */
	private void addTable(SortByString dadsTable)
	{
		int i = 0 ;
		String opName ;

		while ( (opName = dadsTable.stringAt(i)) != null )
		{
			String funcName = (String)dadsTable.objectAt(i) ;
			opTable.add(opName,funcName) ;
			i++ ;
		}
	}

	/**
	 * Cached: later calls return the same table. Each base contributes its own cached table before
	 * this interface's operations are added, so a base is built once even if several derived
	 * interfaces use it.
	 */
	private SortByString operationTable()
	{
		if ( opTable != null )
			return opTable ;

		opTable = new SortByString() ;

		// inherited
		if ( inherits != null )
		{
			for (Enumeration e = inherits.elements() ; e.hasMoreElements() ;)
			{
				Interface dad = (Interface)e.nextElement() ;
				SortByString dadsTable = dad.operationTable() ;
				addTable(dadsTable) ;
			}
		}

		// mine
		if ( children != null )
		{
			for (Enumeration e = children.elements() ; e.hasMoreElements() ;)
			{
				Snode n = (Snode)e.nextElement() ;
				if ( n.isNestedType() ) continue ;
				int t = n.getType() ;
				if ( t != 2 && t != 5 )
					continue ;

				addOp(n,t) ;
			}
		}

		return opTable ;
	}

	private String cTableName() { return cId()+"_ifTable" ; }
	private int cTableSize() { return opTable.size() ; }

	/**
	 * Writes a name-to-function array ending in { NULL, NULL }, then a tables array with one entry
	 * holding the size, e.g. "{ X_ifTable, 3 }" for three operations, ending in { NULL, 0 }.
	 */
	private void genC_OperationTable()
	{
		operationTable() ; // build table

		String tableName = cTableName() ;

		Print(C_SERVER,
			nl+
			"static CORBA_iIFACE_TABLE "+tableName+"[] = "+nl+
			'{'+nl
		) ;

		int i = 0 ;
		String opName ;
		while ( (opName = opTable.stringAt(i)) != null )
		{
			String funcName = (String)opTable.objectAt(i) ;
			Println(C_SERVER,lev2+"{ "+opName+", "+funcName+" },") ;
			i++ ;
		}

		Println(C_SERVER,lev2+"{ NULL, NULL }"+nl+
			"} ;"+nl
		) ;

		Print(C_SERVER,
			nl+
			"static CORBA_iIFACE_TABLES "+tableName+"s[] = "+nl+
			'{'+nl
		) ;

		Println(C_SERVER,
			lev2+"{ "+tableName+", "+cTableSize()+" },"
		) ;

		Println(C_SERVER,
			lev2+"{ NULL, 0 }"+nl+
			"} ;"+nl
		) ;

		String type = cId()+" " ;
		String cFunc =
			cId()+"_create_implementation( void * oa, CORBA_Environment * ev )" ;

		// The prototype goes to C_HDR and the definition to C_SERVER.
		Println(C_HDR,nl+cfuncDEF(type,cFunc,true)) ;

		Println(C_SERVER,cfuncDEF(type,cFunc,false)+nl+
			'{'
		) ;

		// The create function passes the tables array to CORBA_create_implementation together with
		// the repository id.
		cFunc =
			lev2+"return CORBA_create_implementation( oa, "+
				repositoryId()+", "+tableName+"s, ev ) ;" ;

		Println(C_SERVER,cFunc+nl+
			'}'+nl
		) ;
	}

	/**
	 * Only the declaration is returned; the definition goes into code. The generated _narrow
	 * copies obj into a new Client when _is_a succeeds and otherwise throws OBJECT_NOT_EXIST.
	 */
	private String cppNarrowFunc(String prefix, StringHolder code)
	{
		String id = cppId() ;
		String fid = cppFullId() ;
		String repId = repositoryId() ;

		String s = fid+"_ptr "+fid+"::_narrow( CORBA::Object_ptr obj )" ;
		code.value +=
			s+nl+
			'{'+nl+
			lev2+"if ( obj->_is_a( "+repId+" ) )"+nl+
			lev2+"{"+nl+
				lev3+fid+"Client * tgt = new "+fid+"Client() ; "+nl+
				lev3+"obj->_copy( tgt ) ;"+nl+
				lev3+"return tgt ;"+nl+
			lev2+"}"+nl+nl+
			lev2+"throw new CORBA::OBJECT_NOT_EXIST() ;"+nl+
			'}'+nl ;

		s = prefix+"static "+id+"_ptr _narrow( CORBA::Object_ptr obj )"+" ;"+nl ;
		return s ;
	}

	/**
	 * Emits a NULL-terminated array of repository ids; in C the function is named
	 * cid+"implements", in C++ it is a member of the full class. The array name is registered with
	 * the global module.
	 */
	private String cImplementsFunc(String prefix, StringHolder code, boolean cpp)
	{
		String cid = cId() ;
		String fid = cppFullId() ;
		String id = cid+"_ids" ;

		// implements 
		String s ;
		s = "char ** "+(cpp ? "" : cid)+"implements()" ;
		code.value += nl+"static char * "+id+"[] = "+nl+
			'{'+nl+
			repositoryIds(2)+','+nl+
			lev2+"NULL"+nl+
			"} ;"+nl ;

		code.value += nl+
			"char ** "+(cpp ? (fid+"::") : cid)+"implements() { "+
				"return "+cid+"_ids ; }"+nl ;

		Module gm = findGlobalModule() ;
		gm.cAddObject(id) ;

		return prefix+(cpp ? "virtual " : "")+s+" ;"+nl ;
	}

	private String cppNilFunc(String prefix, boolean def)
	{
		String s = prefix+"static "+getId()+"_ptr _nil() { return NULL ; }"+nl ;
		return s ;
	}

	/**
	 * Copy construction and assignment are private, the default constructor is protected and the
	 * destructor is pure virtual; cppDump later writes an empty definition for that destructor.
	 */
	private void cppClassDefFuncs(int level, StringHolder code)
	{
		String prefix = pfx(level) ;
		String prefix2 = pfx(level+1) ;
		String id = cppId() ;

		println(
			prefix+"private:"+nl+
			prefix2+id+"( const "+getId()+" & ) ;") ;
		println(
			prefix2+"void operator=( const "+id+" & ) ;"+nl) ;

		println(
			prefix+"protected:"+nl+
			prefix2+id+"() {}") ;
		println(
			prefix2+"virtual ~"+id+"() = 0 ;"+nl) ;

		println(
			prefix+"public:")
		;

		String s = cppDuplicateFunc(prefix2,true) ;
		s += cppNarrowFunc(prefix2,code) ;
		s += cImplementsFunc(prefix2,code,true) ;
		s += cppNilFunc(prefix2,true) ;

		println(s) ;
	}

	/**
	 * Builds the _var holder: ptr_ is owned and released by free(), copies duplicate, assigning a
	 * raw pointer takes it without duplicating, out() releases first and _retn() gives up
	 * ownership by resetting to nil.
	 */
	private String varDump(int level)
	{
		String pf1 = pfx(level) ;
		String pf2 = pfx(level+1) ;
		String pf3 = pfx(level+2) ;
		String pf4 = pfx(level+3) ;

		String id = cppId() ;

		String cls = id+"_var" ;

		String s = nl+
			pf1+ "class "+cls+" : public CORBA::_var"+nl
		;

		s += pf1 + '{' + nl ;

		// private section
		s += pf1 + "private:" + nl ;
		s += pf2 + "void operator=( const CORBA::_var & ) ; "+nl ;

		// protected section
		s += nl+pf1 + "protected:" + nl ;

		s += pf2 + id+"_ptr ptr_ ;" + nl ;
		s += pf2 + "void free() { release( ptr_ ) ; }" + nl ;
		s += pf2 + "void reset( "+id+"_ptr p ) { free() ; ptr_ = p ; }" + 
			nl ;

		// public section
		s += nl+pf1 + "public:" + nl ;

		s += pf2 + cls + "() : ptr_("+id+"::_nil()) {}"+nl ;
		s += pf2 + cls + "( "+id+"_ptr p ) : ptr_(p) {}"+nl ;
		s += pf2 + cls + "( const "+cls+" & a ) : ptr_( "+id+
			"::_duplicate( a.in() ) ) {}"+nl ;
		s += pf2 + '~'+cls + "() { free() ; }"+nl+nl ;

		// op=
		s += pf2 + cls + " & operator=( "+id+"_ptr p ) "+
			"{ reset( p ) ; return * this ; }"+nl ;

		s += pf2 + cls + " & operator=( const "+cls+
			" & a ) "+nl+
				pf2+'{'+nl+
					pf3+"if ( this != &a )"+nl+
					pf3+'{'+nl+
					pf4+"free() ;"+nl+
					pf4+"ptr_ = "+id+"::_duplicate( a.in() ) ;"+nl+
					pf3+'}'+nl+
					pf3+"return * this ;"+nl+
				pf2+'}'+nl ;

		s += pf2+id+"_ptr in() const { return ptr_ ; } "+nl ;
		s += pf2+id+"_ptr & inout() { return ptr_ ; } "+nl ;

		s += pf2+id+"_ptr & out() { reset( "+ id+"::_nil() ) ; return ptr_ ; } "+nl ;
		s += pf2+id+"_ptr _retn() { "+
			id+"_ptr val = ptr_ ; ptr_ = "+id+"::_nil() ; return val; } "+nl ;

		s += pf2+"operator const "+id+"_ptr & () const { return ptr_ ; }"+ nl ;
		s += "#ifdef XTRA_OP" + nl ;
		s += pf2+"operator "+id+"_ptr & () const { return ( "+id+"_ptr )ptr_ ; }" + 
			nl ;
		s += "#endif" + nl ;

		s += pf2+"operator "+id+"_ptr & () { return ptr_ ; }" + nl ;
		s += pf2+id+"_ptr operator->() const { return ptr_ ; }"+ nl ;

		s += pf2+"friend class "+id+"_out ;" ;
		s += nl ;

		// end class
		s += pf1+"} ;"+nl ;

		return s ;
	}

	/**
	 * Emits this interface's object reference TypeCode first, then whatever the base class
	 * generates.
	 */
	public String cGenTypeCode(int mode)
	{ 
		// object reference typecode, followed by what the base class generates

		String cid = cId() ;
		String s = "static CORBA_TypeCode "+cid+"_tc = "+nl+
			'{'+nl+
			lev2+"CORBA_tk_objref,"+nl+
			lev2+repositoryId()+','+nl+
			lev2+'"'+cppId()+"\""+nl+
			"} ;"+nl ;

		s += nl+super.cGenTypeCode(mode) ;

		return s ;
	}

	private Interface cppInheritNode(int i)
	{
		// Resolves the stored base through type() before use.
		TypeSpec t = (Interface)inherits.elementAt(i) ;
		return (Interface)t.type() ;
	}

	private boolean inSameModule(Interface iface)
	{
		// Both parents are cast to Module and compared by identity.
		Module myDad = (Module)getParent() ;
		Module hisDad = (Module)iface.getParent() ;

		return myDad == hisDad ;
	}

	/**
	 * what 0 gives the client base list, 1 the POA base list and 2 the dispatch chain; with no
	 * bases only what 1 gives anything, PortableServer::ServantBase.
	 */
	private String cppInherit(int what)
	{
		String str = "" ;
		if ( inherits == null )
		{
			if ( what == 1 )
				str = "PortableServer::ServantBase" ;
			return str ;
		}

		int sz = inherits.size() ;
		for (int i = 0 ; i < sz ; i++)
		{
			Interface iface = cppInheritNode(i) ;

			boolean notInSameModule = ! inSameModule(iface) ;

			// A base from another module is named with its full qualification.
			String tmp = (what == 0) ?
				iface.cppRelativeId(notInSameModule) :
				iface.cpp_POA_name(notInSameModule) ;

			// Each base's dispatch is tried in order and the generated code returns 0 at the first
			// that handles the operation; the vcpp option forces the unqualified POA name.
			if ( what == 2 )
			{
				IdlArgs idlArgs = args() ;
				if ( idlArgs.vcpp )
					tmp = iface.cpp_POA_name(false) ;

				String cpp =
					lev2+"if ( "+tmp+"::dispatch( operation ) == 0 )"+nl+
					lev3+"return 0 ;"+nl+nl ;
				str = str + cpp ;
			}
			else
			{
				// C++ access and virtual apply to one base each, so each base repeats them.
				if ( i > 0 )
					str += ", virtual public " ;
				str += tmp ;
			}
		}

		return str ;
	}

	private String cppInheritDispatch() { return cppInherit(2) ; }
	private String cppInheritServer() { return cppInherit(1) ; }
	private String cppInheritClient() { return cppInherit(0) ; }

	public String cpp_POA_name(boolean full)
	{
		// this doesn't depend on inheritance

		String id = "POA_"+cppId() ;
		if ( full )
		{
			String ns = nameSpace(IdlArgs.CPP) ;
			id = ns+id ;
		}
		return id ;
	}

	public String cppDump(int level)
	{
		String prefix = pfx(level) ;
		String pfx2 = pfx(level+1) ;

		String id = cppId() ;
		String fid = cppFullId() ;

		// A forward declaration produces no C++ class.
		if ( getType() == 194 )
			return "" ;

		println(TypeCodeFunc(IdlArgs.CPP,level)) ;

		println(prefix+"class "+id+" ;") ;
		println(prefix+"typedef "+id+" * "+id+"_ptr ;") ;
		// Every class derives from CORBA::Object; the base list is added with virtual public, and
		// cppInherit supplies the same keyword before later bases.
		print(nl+prefix+"class "+id+" : virtual public CORBA::Object") ;

		// POA support

		String POA_id = cpp_POA_name(false) ;
		String POA_fid = cpp_POA_name(true) ;

		// The POA constructor definition sets the repository id.
		Println(C_SERVER,POA_fid+"::"+POA_id+"()"+nl+
			"{"+nl+
			lev2+"setId( "+repositoryId()+" ) ;"+nl+
			"}"+nl
		) ;

		String s = cppInheritClient() ;
		if ( ! s.equals("") )
			print(", virtual public "+s) ;

		println(nl+prefix+'{') ;

		StringHolder code = new StringHolder("") ;

		cppClassDefFuncs(level,code) ;

		Enumeration e = (children == null) ?
			null : children.elements() ;

		StringHolder serverPOApublic = new StringHolder("") ;
		StringHolder serverPOAprivate = new StringHolder("") ;
		StringHolder serverDispatch = new StringHolder("") ;

		// Attributes and operations fill the three server holders as they write their client
		// members; other non-nested children write themselves.
		while ( (e != null) && e.hasMoreElements() )
		{
			Snode n = (Snode)e.nextElement() ;

			if ( n.getType() == 5 )
			{
				Attribute attribute = (Attribute)n ;
				attribute.cppDump(level+1,serverPOApublic,
					serverPOAprivate,serverDispatch) ;
			}
			else if ( n.getType() == 2 )
			{
				Operation operation = (Operation)n ;
				operation.cppDump(level+1,serverPOApublic,
					serverPOAprivate,serverDispatch) ;
			}
			else
			{
				if ( n.isNestedType() )
					continue ;
				n.cppDump(level+1) ;
			}
		}

		println(prefix+"} ;"+nl) ;

		StringHolder anyF = new StringHolder("") ;

		println(cppAny(anyF,level)) ;
		
		println(varDump(level)) ;
		println(cppOutTypeDump(level)) ;

		Println(C_CLIENT,code.value) ;

		Println(C_CODE,cGenTypeCode(IdlArgs.CPP)) ;

		// The Client class is a concrete subclass that _narrow can instantiate in place of the
		// abstract class.
		s = nl+prefix+"class "+id+"Client : public " + id + nl ;
		s += prefix+'{'+nl ;
		s += prefix+"public:"+nl ;
		s += pfx2+id+"Client() : "+id+"() {}"+nl ;
		s += pfx2+'~'+id+"Client() {}"+nl ;
		s += prefix+"} ;"+nl ;
		Println(C_HDR,s) ;

		Println(C_CLIENT,fid+"::~"+id+"() {}"+nl) ;

		// skeleton base
		String POA = nl+
			prefix+"class "+POA_id+" : virtual public "+
					cppInheritServer()+nl+
			prefix+'{'+nl+
			prefix+"private:"+nl
		;
		println(POA) ;

		println(serverPOAprivate.value) ;

		println(prefix+"public:") ;
		println(pfx2+POA_id+"() ;") ;
		println(pfx2+"virtual int dispatch( char * operation ) ;") ;
		println(serverPOApublic.value) ;

		println(pfx2 + id + "_ptr _this() { return ( "+id+"_ptr )this ; }") ;

		println(prefix + "} ;") ;

		// now, the dispatch function

		Println(C_SERVER,
			"int "+POA_fid+"::dispatch( char * operation )"+nl+
			'{'
		) ;

		// The generated dispatch tries bases first, then this interface's own operations, and
		// returns -1 if none matches.
		Print(C_SERVER,cppInheritDispatch()) ;
		Println(C_SERVER,
			serverDispatch.value+
			lev2+"return -1 ;"+nl+
			"}"+nl
		) ;

		// Everything has already been printed, so the return value is always empty.
		return "" ;
	}
}
