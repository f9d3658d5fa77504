/*
 * Implements the base tree node used by the parsers. Each node keeps a token whose image is its
 * identifier, an integer type code, a parent link and an ordered vector of children. The naming
 * methods walk up through enclosing name-space nodes, and the dump and generation methods walk
 * down through the children, to build C, C++ and Java names, repository IDs and code fragments.
 * Settings, the indent level, the output writers, the prefix and the root all come from the
 * current thread cast to OdlIdl, so these methods only work on such a thread. Identifiers that hit
 * the static keyword tables are reported through the parser and renamed with a prefix.
 */
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
// Basic Node class for the parsers
//

public class Snode implements Node 
{
   /**
    * Type code of this node. isEqual treats it as a bit set, and the switches below single out the
    * values 1, 3, 65 to 69 and 193; nodes of type 1 are cast to Module.
    */
   private int type;
   private Node parent;
   /**
    * Never null after construction; its image is the node's identifier, and setId rewrites it in
    * place.
    */
   private Token tok;						

   /**
    * Captured once, at construction, from the parser's current prefix, and only for types that
    * requiresRepositoryID accepts; otherwise null.
    */
   private String repositoryPrefix;
   /**
    * When non-null this replaces the generated repository ID entirely, so prefixes, scopes and
    * version are ignored.
    */
   private String repositoryID;
   private String repositoryVersion;
   /**
    * Built once at class load. Only the keys are consulted, through containsKey, by the clash
    * checks.
    */
   private static Hashtable cppKeyWords = initCppKeyWords();
   private static Hashtable javaKeyWords = initJavaKeyWords();
   /**
    * The C clash check consults this table, which holds just the words from commonKeyWords.
    */
   private static Hashtable cKeyWords = commonKeyWords();
   
   /**
    * Stays null until the first addChild, addChildAt or insert, which is why most methods test it
    * before use.
    */
   protected Vector children;					
   /**
    * Opaque payload, stored and returned as given by setInfo and getInfo.
    */
   protected Object info;						

   // generic padding prefixes
   public static String lev2 = pfx(2);
   /**
    * Each levN holds N-1 four-space indents from pfx, e.g. lev3 is eight spaces. These fields must
    * stay declared above the strings that use them, because static fields are initialised in
    * textual order.
    */
   public static String lev3 = pfx(3);
   public static String lev4 = pfx(4);
   public static String lev5 = pfx(5);
   public static String lev6 = pfx(6);

   // variable prefix to avoid clashes with keywords
   public static String varPrefix = "_er_";
   
   /**
    * Computed once at class load as "_er_d"; reassigning varPrefix later changes neither this nor
    * the helper strings built from it.
    */
   public static String javaDiscrim = varPrefix+"d";

   // new line
   public static String nl = System.getProperty("line.separator");

   // CORBA packages
   public static final String CORBA_PKG = "org.omg.CORBA";
   public static final String ER_PKG = "engroom.CORBA";


   // Java type() begin
 
     public static final String javaTypeFuncPfx =
         lev2 +"public static " +CORBA_PKG +".TypeCode type()" +nl +
         lev2 +'{' +nl +
         lev3 + "if ( " +varPrefix +"type == null )" +nl +
         lev3 + '{' +nl;

      // Java type() end

     public static final String javaTypeFuncSfx =
         lev3 + '}' +nl +
         lev3 +"return " +varPrefix +"type ; "  +nl +
         lev2 + '}' +nl;


   // default repository version
   public static final String Version = "1.0";


   // wildcard node type for searches
   public static final int DONT_CARE = -1;
   
   // C/C++ codegen modes
   public static final int C_HDR      = 0;
   public static final int C_CODE     = 1;
   public static final int C_IHDR     = 2;
   public static final int C_CLIENT   = 3;
   public static final int C_SERVER   = 4;
   public static final int C_SKEL     = 5;

   // VBasic prefix mode
   public static final int VB_IMPORT  = 6;


   // java name mode
   public static final int JAVA_CUR       = 0;
   public static final int JAVA_HOLDER    = 1;
   public static final int JAVA_HELPER    = 2;
   public static final int JAVA_INTERFACE = 3;
   public static final int JAVA_MAKE      = 5;

   public static final int JAVA_CLIENT    = 6;
   public static final int JAVA_SERVER    = 7;
   public static final int JAVA_STUB      = 8;


   public static final int JAVA_MEMBERS   = 0;
   public static final int JAVA_READ_FUNC = 1;
   public static final int JAVA_WRITE_FUNC= 2;
   public static final int JAVA_CONSTR_VARS = 3;
   public static final int JAVA_CONSTR_CODE = 4;

   // modifier
   public static final int MOD_NONE        = 0;
   /**
    * cppMod maps each modifier to the C++ suffix appended to a type name.
    */
   public static final int MOD_PTR		= 1;
   public static final int MOD_PTR_PTR    = 2;
   public static final int MOD_ARRAY_SLICE_PTR = 3;
   public static final int MOD_ARRAY_SLICE_PTR_PTR = 4;
   public static final int MOD_REF		= 5;
   public static final int MOD_PTR_REF = 6;
   public static final int MOD_INTERFACE_PTR = 7;
   public static final int MOD_INTERFACE_PTR_REF = 8;
   public static final int MOD_ARRAY_SLICE_PTR_REF = 9;

   // client/server side code gen
   public static final int CLIENT_SIDE = 1;
   public static final int SERVER_SIDE = 2;
   
   // language variants
   public static final int DECL 	= 4;			
   public static final int CALL 	= 8;			
   public static final int BODY		= 16;

   /**
    * Each combined value is a variant bit plus a side, e.g. SERVER_CALL = CALL 8 + SERVER_SIDE 2 =
    * 10, CLIENT_DECL = 4 + 1 = 5, SERVER_SKEL = BODY 16 + 2 = 18.
    */
   public static final int SERVER_CALL   = 10;
   public static final int CLIENT_CALL   =  9;
   public static final int SERVER_DECL   =  6;
   public static final int CLIENT_DECL   =  5;
   public static final int SERVER_SKEL   = 18;

   /**
    * Counter shared by every node and never reset here, so temporary names stay distinct across
    * the whole run.
    */
   static private int tmpVar = 0;

   public Snode(Token tk, int nodeType)
   {
	   // A missing token becomes an empty ExToken, so getId and setId can always use tok.
	   if ( tk == null )
	   {
		   this.tok = new ExToken("");
	   }
	   else
		  this.tok = tk;

	   this.type = nodeType;

	   // Must follow the type assignment, because requiresRepositoryID switches on type.
	   setRepositoryPrefix();

	   this.repositoryVersion = null;
	   this.repositoryID      = null;
   }

   public Snode(Token tk)
   {
	   // Type 0 is not in the name-space or repository-ID sets.
	   this(tk, 0);
   }

   public Snode(String name) {
	   this(new ExToken(name));
   }

   public void setType(int nodeType)
   {
		// Does not recompute repositoryPrefix; that stays as decided by the constructor's type.
		type = nodeType;
   }

   private static Hashtable commonKeyWords()
   {
		// A fresh table on every call, so the builders below can extend it without touching the
		// other tables.
		Hashtable keyWordList = new Hashtable( 30 );
		keyWordList.put("break",    "");
		keyWordList.put("case",     "");
		keyWordList.put("char",     "");
		keyWordList.put("const",    "");
		keyWordList.put("continue", "");
		keyWordList.put("default",  "");
		keyWordList.put("do",       "");
		keyWordList.put("double",   "");
		keyWordList.put("else",     "");
		keyWordList.put("float",    "");
		keyWordList.put("for",      "");
		keyWordList.put("goto",     "");
		keyWordList.put("if",       "");
		keyWordList.put("int",      "");
		keyWordList.put("long",     "");
		keyWordList.put("return",   "");
		keyWordList.put("short",    "");
		keyWordList.put("static",   "");
		keyWordList.put("switch",   "");
		keyWordList.put("transient","");
		keyWordList.put("try",      "");
		keyWordList.put("void",     "");
		keyWordList.put("while",    "");

		return keyWordList;
	}

   private static Hashtable commonJavaAndCppKeyWords()
   {
		// Extends the shared list with words common to Java and C++; initJavaKeyWords builds on
		// this result.
		Hashtable keyWordList = commonKeyWords();

		keyWordList.put("catch",    "");
		keyWordList.put("class",    "");
		keyWordList.put("false",    "");
		keyWordList.put("private",  "");
		keyWordList.put("protected","");
		keyWordList.put("public",   "");
		keyWordList.put("this",     "");
		keyWordList.put("throw",    "");
		keyWordList.put("true",     "");

		return keyWordList;
	}

   private static Hashtable initJavaKeyWords()
   {
		Hashtable keyWordList = commonJavaAndCppKeyWords();

		keyWordList.put("abstract",     "");
		keyWordList.put("boolean",      "");
		keyWordList.put("byte",         "");
		keyWordList.put("extends",      "");
		keyWordList.put("final",        "");
		keyWordList.put("finally",      "");
		keyWordList.put("implements",   "");
		keyWordList.put("import",       "");
		keyWordList.put("instanceof",   "");
		keyWordList.put("interface",    "");
		keyWordList.put("native",       "");
		keyWordList.put("package",      "");
		keyWordList.put("super",        "");
		keyWordList.put("synchronized", "");
		keyWordList.put("volatile",     "");


		return keyWordList;
   }


   private static Hashtable common_C_andCppKeyWords()
   {
		Hashtable keyWordList = commonKeyWords();

		keyWordList.put("asm",      "");
		keyWordList.put("auto",     "");
		keyWordList.put("const",    "");
		keyWordList.put("enum",     "");
		keyWordList.put("extern",   "");
		keyWordList.put("register", "");
		keyWordList.put("signed",   "");
		keyWordList.put("sizeof",   "");
		keyWordList.put("struct",   "");
		keyWordList.put("union",    "");
		keyWordList.put("unsigned", "");
		keyWordList.put("volatile", "");
		keyWordList.put("wchar_t",  "");

		return keyWordList;
	}

   private static Hashtable initCppKeyWords()
   {
		// Built on the shared and C/C++ lists. Words repeated here, such as asm, auto and const,
		// just overwrite the same key.
		Hashtable keyWordList = common_C_andCppKeyWords();

		keyWordList.put("and",             "");
		keyWordList.put("and_eq",          "");
		keyWordList.put("asm",             "");
		keyWordList.put("auto",            "");
		keyWordList.put("bitand",          "");
		keyWordList.put("bitor",           "");
		keyWordList.put("bool",            "");
		keyWordList.put("const",           "");
		keyWordList.put("const_cast",      "");
		keyWordList.put("compl",           "");
		keyWordList.put("delete",          "");
		keyWordList.put("dynamic_cast",    "");
		keyWordList.put("enum",            "");
		keyWordList.put("explicit",        "");
		keyWordList.put("extern",          "");
		keyWordList.put("friend",          "");
		keyWordList.put("inline",          "");
		keyWordList.put("mutable",         "");
		keyWordList.put("namespace",       "");
		keyWordList.put("not",             "");
		keyWordList.put("not_eq",          "");
		keyWordList.put("operator",        "");
		keyWordList.put("or",              "");
		keyWordList.put("or_eq",           "");
		keyWordList.put("reinterpret_cast","");
		keyWordList.put("static_cast",     "");
		keyWordList.put("template",        "");
		keyWordList.put("typeid",          "");
		keyWordList.put("typename",        "");
		keyWordList.put("using",           "");
		keyWordList.put("virtual",         "");
		keyWordList.put("xor",             "");
		keyWordList.put("xor_eq",          "");

		return keyWordList;
   }

   public static String getTmpVar()
   {
		// Post-increment yields "_t0", then "_t1", and so on.
		return "_t" + tmpVar++;
   }

   public OdlIdl getParser()
   {
		// Throws ClassCastException unless the calling thread is the OdlIdl parser thread.
		OdlIdl src = (OdlIdl)Thread.currentThread();
		return src;
   }

   protected void closeOutput(int stream)
   {
		OdlIdl src = (OdlIdl)Thread.currentThread();
		src.closeOutput(stream);
   }

   protected void openOutput(int stream, String suffix, boolean doBanner)
   {
		OdlIdl src = (OdlIdl)Thread.currentThread();

		// The string returned by the parser is written to the same stream only when doBanner is
		// set.
		String part = src.openOutput(stream, suffix, doBanner);

		if ( doBanner )
			Print(stream, part);
   }

   public String javaCreateJarFile(String dirSep)
   {
		
          String jarFile = "" ;


		// Only Module and Interface children are visited and recursed into; any other child and
		// its subtree add nothing, and a childless node yields the empty string.
		if ( children != null )
		{
			Enumeration en = children.elements();
		 		
			while ( en.hasMoreElements() )
			{
			  Snode sn = (Snode)en.nextElement();

			  if ( sn instanceof Module || sn instanceof Interface )
			  {
     	 
			    // Adds one line per module or interface, e.g. a tab, "M", dirSep and "*.class \",
			    // ending in a backslash-newline continuation. Nested modules and interfaces follow
			    // their parent.
			    jarFile += "\t" + sn.javaPathName() +dirSep +"*.class \\" +nl;
			    jarFile += sn.javaCreateJarFile(dirSep);
			  }
			}
		
		}
		 
     	 return jarFile;
	}

   protected IdlArgs args()
   {
		  OdlIdl src = (OdlIdl)Thread.currentThread();
		  // One settings object per parser thread, so values such as level and namespace are
		  // shared by every node, not kept per node.
		  IdlArgs args = src.args;
		  
		  return args;
	}

   protected String cfuncDEF(String type,
				 String func,
				 boolean begin)
   {
			
			
			String func_def;
		   
		   // type is joined straight to func, so the caller supplies spacing. With type "int ",
		   // func "foo" and baseOp X, begin gives "EXTERN_C VC_DLL_X int foo ;", otherwise
		   // "VC_DLL_X int BC_DLL_X foo".
		   if ( begin )
			 func_def = "EXTERN_C "+ dllMod(true) +" " +type +func +" ;" ;
		   else
		    func_def = dllMod(true) +" " +type +dllMod(false) +" " +func ;
		   return( func_def );
   }


      protected String dllMod(boolean ctrl)
   {
   	    String dll ;
	    IdlArgs a = this.args();

		
		if ( ctrl )
			dll = "VC_DLL_";
		else
			dll = "BC_DLL_";

		// Whatever baseOp holds is appended after the VC_DLL_ or BC_DLL_ stem.
		dll += a.baseOp;

		return( dll );
   }

   
   public void setLevel(int l)
   {
	   // The level lives in the shared args, so every node on the thread sees the change.
	   this.args().level = l;
   }

   public void incLevel()
   {
	   this.args().level++;
   }

   public void decLevel()
   {
	   this.args().level--;
   }

   public int getLevel()
   {
	   return this.args().level;
   }

   public String namespace_def()
   {
	   String nspace;

	   if ( this.args().namespace )
		   nspace = "#define NAMESPACE_SUPPORTED 1" ;
	   else
		   nspace = "" ;

	   return( nspace );
   }

   public String namespace_open(String nspace, int level)
   {
        // With nspace "M" and level 2, namespaces give "namespace M", a newline and "    {";
        // without them a class is opened instead, followed by a newline and "    public:".
        nspace += nl +pfx(level) +'{';

		if ( this.args().namespace )
			nspace = "namespace " +nspace ;
		else
			nspace = "class " +nspace +nl +pfx(level) +"public:";

	   return( nspace );
   }

 private boolean namespace_modifier()
 {
    int currentParentType;
	boolean enclosed = false;

	// Exits the process if no name space encloses this node.
	Snode currentParent = findCurrentNameSpace();

	do
	{
		// Non-name-space ancestors are skipped. The first type-1 ancestor decides and stops the
		// walk: a global module gives false, any other gives true only when namespaces are off.
		if ( currentParent.isNameSpace() )
		{
		currentParentType = currentParent.getType();

		if ( currentParentType == 1 )
		{
			// enclosing module: without namespace support the
			// members are wrapped in a class
			
			Module m = (Module)currentParent;

			    
			//	e.g. as global here then no qualifier
				if ( m.isGlobalModule() )
					return false;

			if ( ! this.args().namespace )
				enclosed = true;

			break;
		}		
       else
		if (( currentParent != this )
		   &&
           (( currentParentType == 193 )
		   ||
		   ( currentParentType == 67 )))
		{
			 enclosed = true;
			 break;
		}
		}
	} 
    while (( currentParent = (Snode)currentParent.getParent()) != null);

 	return enclosed;
 }

   public String namespace_static()
   {
	   // Members enclosed by namespace_modifier's rules get "static "; others get nothing.
	   if ( namespace_modifier() )
		   return "static ";
	   else
		   return "";
   }

   public String namespace_friend()
   {
	   if ( namespace_modifier() )
		   return "friend ";
	   else
		   return "";
   }

   public String namespace_close(int level)
   {
	        // Closes what namespace_open opened; the class form needs the trailing " ;".
	        String nspace = pfx(level) +'}';

			if ( !this.args().namespace )
				nspace +=  " ;" ;

			return( nspace );
   }
   public String getVersion()
   {
		String version;

		// Falls back to the default "1.0" unless setRepositoryVersion supplied one.
		if ( repositoryVersion == null )
		  version = Snode.Version;
		else
		  version = repositoryVersion;

		return( version );
   }

   public boolean requiresRepositoryID()
   {
		boolean isTypeID;

	    // The same types as isNameSpace plus 69.
	    switch ( type )
        {
            case 1 :
            case 65 :
            case 66 :
            case 67 :
            case 68 :
            case 69 :
            case 193 :
               isTypeID = true;
               break;
 
            default :
               isTypeID = false;
               break;
        }

		return( isTypeID );
   }

   public void setRepositoryPrefix()
   {
		// Takes the parser's prefix at the moment of the call, so a node keeps the prefix in force
		// when it was created.
		if ( requiresRepositoryID() )
			repositoryPrefix = getParser().getPrefix();
		else
			repositoryPrefix = null;
   }

   public void setRepositoryID(String ID)
   {
		repositoryID = ID;
   }

   public void setRepositoryVersion(String version)
   {
		repositoryVersion = version;
   }

   public String repositoryId()
   {
		// Wrapped in double quotes so it can be emitted as a string literal.
		String id = '"' +genRepositoryId() +'"';

		return( id );
   }

   private String genRepositoryId()
   {
		// ***************************************************************
		// BE CAREFUL, the rule to generate an id in a '#pragma prefix'
		// Must account for the open namespace !!
		// ***************************************************************

		if ( repositoryID != null ) // immediate return
			return repositoryID;

		String REP_ID  = "IDL:";
		String idName  = shortName();
		String SCOPING = "/";

		// A node with its own prefix skips all enclosing scopes, e.g. prefix "p" and name "B" give
		// "IDL:p/B:1.0".
		if ( repositoryPrefix != null )
		{
			idName = repositoryPrefix +SCOPING +idName ;
		}
		else
		{
			// For a name-space node, findCurrentNameSpace returns the node itself, which the inner
			// test skips.
			Snode curNSpace = findCurrentNameSpace();
			Snode globalNS  = getParser().getRoot();

			// walk the enclosing name spaces up to the root
			while ( curNSpace != globalNS )
			{
				if ( curNSpace.isNameSpace() )
				{
					if ( curNSpace != this )
					{
					idName = curNSpace.shortName() +SCOPING +idName ;

					if ( curNSpace.repositoryPrefix != null )
					{
						idName = curNSpace.repositoryPrefix +SCOPING +idName ;
						// The first ancestor with a prefix ends the walk, so scopes above it are
						// left out.
						break;
					}
					}
				}

				curNSpace = (Snode)curNSpace.getParent();
			}
		}

		return( REP_ID +idName +":" +getVersion() );
   }

   private PrintWriter getPrintWriter(int stream)
   {
		OdlIdl src = (OdlIdl)Thread.currentThread();
		// Selects the writer by index from the parser's array; the stream must have been opened
		// first.
		PrintWriter out = src.out[stream];

		return( out );
   }

   public void print(String s)
   {
		// The short print and println forms always write to stream 0.
		Print(0, s);
   }

   public void print(char c)
   {
		Print(0, c);
   }

   public void println()
   {
		Println(0);
   }

   public void println(char c)
   {
		Println(0, c);
   }

   public void println(String s)
   {
		Println(0, s);
   }

   public void Print(int stream, String s)
   {
		PrintWriter out = getPrintWriter(stream);
		out.print(s);
   }

   public void Print(int stream, char c)
   {
		PrintWriter out = getPrintWriter(stream);
		out.print(c);
   }

   public void Println(int stream)
   {
		PrintWriter out = getPrintWriter(stream);
		out.print(nl);
		// The Println forms flush after each line while the Print forms do not, so output reaches
		// the stream at line ends.
		out.flush();												
   }

   public void Println(int stream, char c)
   {
		PrintWriter out = getPrintWriter(stream);
		out.print(c +nl);
		out.flush();												
   }

   public void Println(int stream, String s)
   {
		PrintWriter out = getPrintWriter(stream);
		out.print(s +nl);
		out.flush();												
   }

   
   public static String javaHelperReadWriteFuncPrefix(String javaName,  boolean write)
   {
		String firstPart;

		// Only the signature and opening brace are produced, so the caller must write the body and
		// close it. For "Foo", the write form is "    public static void write(
		// org.omg.CORBA.portable.OutputStream _er_output, Foo v )", then a newline and "    {".
		if ( write )
		{
		 firstPart = 	lev2 + "public static void write( " + Snode.CORBA_PKG + ".portable.OutputStream " +varPrefix +"output, " +
				javaName +" v )" +nl +
			                lev2 + '{';
		}
		else
		{
		 firstPart = 	lev2 +"public static " + javaName +" read( " + Snode.CORBA_PKG + ".portable.InputStream " +Snode.varPrefix +"input )" +nl +
						lev2 + '{';
		}

		return( firstPart );
    }

   public Token getTok()
   {
				return tok;
   }    

   public void setId(String sVal)
   {
				// Every name derived later, and every find or isEqual match, uses the new value.
				tok.image = sVal;
   }    

   protected void internalError(String msg)
   {
		System.err.println("Internal error: " +msg );
		// Ends the whole process with status -1 after the message.
		System.exit(-1);
   }

   private String cCheckClash(String id)
   {

	   // A clash is reported to the parser and then renamed with a leading underscore, e.g. "int"
	   // becomes "_int".
	   if ( cKeyWords.containsKey(id) )
	   {
		   getParser().printError(tok, 
								  "C name clash with identifier " +id,
								  false);
								   

		   id = "_" +id ;
	   }

	   return id;
   }

   public String cId()
   {
	  String fullName = fullName("_");

	  // The first character of the joined name is dropped, then the remaining string is checked as
	  // a whole; an empty name is returned as is.
	  if ( ! fullName.equals("") )
				fullName = cCheckClash(fullName.substring(1));

	  return fullName ;
   }

   public String get_cId()
   {
	   String methID = getId();
	   int i;

	   // Every colon becomes an underscore, so "A::B" becomes "A__B".
	   methID = methID.replace(':', '_');
	   
	   while (( i = methID.indexOf("::")) != -1 )
	   {
	      methID = methID.substring(0,i) +'_' +methID.substring( i+1 );
	   }

	   return( methID );
   }
   
   public static String cppMod(int modifier)
   {
	   String mod;

	   switch ( modifier )
	   {
	case Snode.MOD_NONE :
	      mod = "";
		 break;
	case Snode.MOD_PTR:
		 mod = " *";
		 break;
	case Snode.MOD_PTR_PTR:
		 mod = " **";
		 break;
	case Snode.MOD_ARRAY_SLICE_PTR:
		 mod = "_slice *";  // array types
		 break;
	case Snode.MOD_ARRAY_SLICE_PTR_PTR:
		 mod = "_slice **";
		 break;
	case Snode.MOD_REF:
		 mod = " &";
		 break;
	case Snode.MOD_PTR_REF:
		 mod = " *&";
		 break;

	case Snode.MOD_INTERFACE_PTR:
		 mod = "_ptr";   // Interface ptr types Helper
		 break;
	case Snode.MOD_INTERFACE_PTR_REF:
		 mod = "_ptr &";
		 break;
	case Snode.MOD_ARRAY_SLICE_PTR_REF:
		 mod = "_slice *&";
		 break;
	default :
		 // An unknown modifier yields the literal marker text instead of failing.
		 mod = "What ??";
		 break;
	   }
	   return( mod );
   }

   public String cppCheckClash(String id)
   {
	   if ( cppKeyWords.containsKey(id) )
	   {
		   getParser().printError(tok, 
								  "C++ name clash with identifier " +id,
								  false);
								   

		   // A clash is reported and renamed, e.g. "delete" becomes "_cxx_delete".
		   id = "_cxx_" +id ;
	   }

	   return id;
   }

   public String cppId()
   {
	  return cppCheckClash(getId()) ;
   }

   public String cppFullPath()
   {
        String s;
		// Keeps everything before the last "::", e.g. "A::B" gives "A"; a name with no scope gives
		// "".
		int p = (s = cppFullId()).lastIndexOf("::");

		if ( p == -1 )
		{
			s = "";
		}
		else
		{
			s = s.substring(0, p);
		}

		return( s );
   }

   public String cppFullId()
   {
	  String s = cppId(true);

	  // Drops the first two characters of the scoped name, the width of one "::".
	  s = s.substring(2);

	  return s ;
   }

   public String cppRelativeId(boolean ns)
   {
	  String s =  ns ?
		     cppFullId():
		     cppId();

	  return s ;
   }
  
   public String cppId(boolean ns)
   {
	  String s = cppId();
	  int p;

	  // The identifier is clash-checked first, then only the text after its last "::" is kept.
	  if ( (p = s.lastIndexOf("::")) != -1 )
	  {
			s = s.substring(p+2);
	  }

	  if ( ns )
	  {
				Snode namespace = findCurrentNameSpace();

				// Each enclosing name space other than this one is prepended with its own
				// clash-checked cppId, up to the top, e.g. "B" inside "A" becomes "A::B".
				do
				{
				  if ( namespace.isNameSpace()
					   &&
				       ( namespace != this ))
					  s = namespace.cppId() + "::" +s ;
			     }
				while ((namespace = (Snode)namespace.getParent()) != null );
	  }

	  return s ;
   }


   public String nameSpace(int which)
   {
			String nsc = "";
			boolean markGlobal = false;

		    Snode namespace = findCurrentNameSpace();
			int chop = 0;

			do
			{
				// Nothing is added until a type-1 name space has been met; from then on it and
				// every name-space ancestor above it, apart from this node, is prepended.
				if ( namespace.isNameSpace() )
				{
					if ( namespace.getType() == 1 )
					{
						markGlobal = true;
					}

					if ( (markGlobal)
					     &&
						 ( namespace != this ))
					{
						switch ( which )
						{
						case IdlArgs.C:
					 		nsc =
						    namespace.cId() +
						    "_" +nsc ;
							break;

						case IdlArgs.CPP:
							nsc =
						    namespace.cppId() +
						    "::" +nsc ;
							break;

						case IdlArgs.JAVA:
							nsc =
						    namespace.javaId() +
						    "." +nsc ;
							break;

						default:
							break;
						}

						// Each piece is followed by its separator, so the result ends in one, e.g.
						// "X::A::". chop then removes characters from the front: two for C++, one
						// otherwise. If nothing was added, chop stays 0 and "" is returned.
						chop = which == IdlArgs.CPP? 2: 1 ;
					}
				}
			} 
            while 
		    ((namespace = (Snode)namespace.getParent()) != null);

			nsc = nsc.substring(chop);

			return( nsc );
	}


  public String cppNameSpace()
   {
		String nsc;

		// Empty when namespace support is off.
		if ( args().namespace )
			nsc = nameSpace(IdlArgs.CPP);
		else
		    nsc = "";

		return( nsc );
  }


   public String cNameSpace()
   {
		String nsc = nameSpace(IdlArgs.C);

		return( nsc );
   }


   // GENERAL JAVA METHODS

   public boolean javaHasHolder()
   {
		// The base node reports neither a Holder nor a Helper class, so javaId renames ids ending
		// in those words only for nodes that return true here.
		return( false );
   }

   public boolean javaHasHelper()
   {
		return( false );
   }

   public String javaHelperName(boolean token)
   {
		// The base version appends a marker instead of a real class name.
		String hName = javaId() +"?? helper";

		return( hName );
   }

   public String javaHolderName(boolean token)
   {
		String hName = javaId() +"?? holder";

		return( hName );
   }

   public String javaArrayDecl(boolean token)
   {
		return "";
   }

//This routine wont handle case when there are both modules and
//interfaces in the name space.  We may need more than one java
//file to spit out in this case.

   public String javaPackage()
   {
		String javaPackage = null;
		Snode currentParent = this;
		int childType = getType();

		while ((currentParent = (Snode)currentParent.getParent()) != null)
		{
			// Each step jumps to the nearest name space, and the next loop continues from that
			// node's parent.
			currentParent = currentParent.findCurrentNameSpace();
			int currentParentType = currentParent.getType();

			if ( (currentParentType==1) 
			     ||
			     ((currentParentType==193) 
			     ))
			{
				String tmp = currentParent.getId();

				if ( currentParentType == 1 )
				{
						Module m = (Module)currentParent;

						// Reaching a global module returns what has been built so far, so it and
						// everything above it are left out of the package.
						if ( m.isGlobalModule() ) // immediate return
							return( javaPackage );
						// e.g. as global here then no qualifier
				}
				else
				{
					// Type 193 scopes gain "Package" unless this node's own type is 3. E.g. a node
					// in 193 "I" inside module "M" inside the global module gives "M.IPackage";
					// with no such scopes the result is null.
					if ( childType != 3 )
						tmp += "Package";
				}

				javaPackage = javaPackage != null?
								 (tmp +'.' +javaPackage):
								 (tmp) ;
			}	
		} 

		return( javaPackage );
   }

   public Module findModule(boolean global)
   {
		Snode currentParent = this;

		// Starts at this node itself. With global set only a global module qualifies, otherwise
		// the nearest type-1 node does; null if none is found.
		do
		{
			if ( currentParent.getType() == 1 )
			{
			   Module m = (Module)currentParent;

			   if ( global )
			   {
				   if ( m.isGlobalModule() )
					     return( m );
			   }
			   else
				   return( m );
			}
		} 
        while ((currentParent = (Snode)currentParent.getParent()) != null);

		return( null );
   }

   public Module findGlobalModule()
   {
		Module m = findModule(true);
		return( m );
   }

   public String javaId()
   {
		String id = getId();

		// A Java keyword, or a Holder or Helper suffix where that class exists, is reported and
		// renamed, e.g. "class" becomes "_class".
		if ( javaKeyWords.containsKey(id) 
			 || 
		     ( javaHasHolder()
		       &&
		       (id.endsWith("Holder")))
			 ||
		     ( javaHasHelper()
		       &&
			   (id.endsWith("Helper"))))
		{
				getParser().printError(tok, 
								  "Java name clash with identifier " +id,
								  false);
								   

				id = "_" +id ;
	   }

	   return id;
   }

   public String cId(String s)
   {
	  // Appends to the given prefix, e.g. cId("A") on node "B" gives "A_B".
	  s += '_' +getId() ;

	  return s ;
   }
   
   // C/C++ macros gen

   public static String ifndef(String s)
   {
	  // For "X" this emits "#ifndef _X_defined" and "#define _X_defined " with no #endif, so the
	  // caller must later emit endif().
	  s = '_'+s+"_defined"; 

	  s = nl +"#ifndef " +s+nl + define(s, "");

	  return s ;
   }

   public static String Ifndef(String s)
   {
	  // Uses s unchanged and closes with #endif at once, so the guard wraps only the define.
	  s =  
			 nl +"#ifndef " +s+nl +
			 define(s, "") +nl + "#endif" ;

	  return s ;
   }

   public String operationName(boolean mode)
   {
	   // For id "x", true gives "_set_x" and false "_get_x", each inside double quotes.
	   String s = mode ? "\"_set_" +getId() +'"' :
		                 "\"_get_" +getId() +'"' ;

	   return( s );
   }

   public static String define(String left, String right)
   {
	  // An empty right side leaves a trailing space, e.g. "#define X ".
	  return( "#define " + left + ' ' +right );
   }

   public String endif()
   {
	  return( "#endif" );
   }

   private String shortName()
   {
	   // "A::B" gives "B"; an unscoped id is returned whole.
	   int p = getId().lastIndexOf("::");
       String s;
   
       if ( p != -1 )
		   s = getId().substring(p+2);
	   else
		   s = getId();

	   return( s ) ;
   }

   public String fullName(String sep)
   {
       String fullName = shortName();

	   Snode namespace = findCurrentNameSpace();

	   // Each name-space ancestor other than this one contributes its short name and sep; other
	   // ancestors contribute nothing, e.g. "A" + sep + "B".
	   do
	   {
		   if ( namespace.isNameSpace() )
		   {
				if ( namespace != this )
					fullName = 
						namespace.shortName() +sep +fullName ;
		   }	
	   } 
       while ((namespace = (Snode)namespace.getParent()) != null );

	   return( fullName );
   }

   public String javaPathName()
   {
		// Uses the platform file separator, giving e.g. "M/I" on Unix-like systems.
		String fName = System.getProperty("file.separator");

		fName = javaFullName(fName);

  		return( fName );
   }

   public String javaFullName()
   {
		String fName = javaFullName(".");

  		return( fName );
   }

   private  String javaFullName(String sep)
   {
	   String javaPackage = javaPackage();
	   String javaName = javaId();

	   String fullName = javaPackage == null? 
			     javaName: 
			     (javaPackage +sep +javaName);

	   // A type-3 node gets ".value" appended when it has a parent whose type is not 193; a
	   // parentless one does not.
	   if ( getType() == 3 )
	   {
	      Snode parent = (Snode)getParent();

	      if ( parent != null )
	      {
			   if ( parent.getType() != 193 )
			   {
  			     fullName += ".value";
			   }
			}
	   }

	   return( fullName );
   }

   public boolean isVariable()
   {
		return( false );
   }

   public boolean isTypeSpec()
   {
		return( false );
   }

   public boolean isArray()
   {
		return( false );
   }
   
   public boolean isNameSpace()
   {
        // Type 69 needs a repository ID but is not a name space.
        switch ( type )
        {
            case 1 :
            case 65 :
            case 66 :
            case 67 :
            case 68 :
            case 193 :
               return true;
        }

		return false;
   }

   public String getId()
   {
		return( tok.image );
   }

   public int getType()
   {
				return type;
   }    

   public boolean isNestedType()
   {
				return( false );
   }

   public int getParentType()
   {
		Snode parentNode = (Snode)getParent();
		int parType;

		// Without a parent this returns -1, the same value as DONT_CARE.
		if ( parentNode != null )
			 parType = parentNode.type;
		else
			 parType = -1;

		return( parType );
   }

   public void open()
   {
   }

   public void close()
   {
	  // Drops spare capacity once the children are complete; the children themselves are kept.
	  if ( children != null )
		children.trimToSize();
   }

   public void setParent(Node n)
   {
				parent = n;
   }    

   public Node getParent()
   {
				return parent;
   }    

   public Node getChild()
   {
				// Returns the last child; it is null only when the vector was never created.
				return (children == null
			   ? null
			   : (Node)children.elementAt(children.size()-1));
   } 

   public int addChild(Node n)
   {
	   if (children == null)
	    children = new Vector();

	   children.addElement(n);		
	   // Parent links are set here, and every upward walk depends on them.
	   n.setParent(this);

	   return getNumChildren()-1;
   }

   public int addChildAt(Node n, int pos)
   {
	   if ( children == null )
		children = new Vector();

	   // setElementAt replaces the element already at pos, so pos must be below the current size.
	   // The replaced node keeps its parent link, and the return value is the last index, not pos.
	   children.setElementAt(n, pos);		
	   n.setParent(this);

	   return getNumChildren()-1;
   }

   private int addChildWithObject(Node nOut, Node nInto, boolean after)
   {
	   if (children == null) 
		children = new Vector();

	   // Snode declares equals(Snode), not equals(Object), so Vector.lastIndexOf finds nInto by
	   // identity. If nInto is absent, pos is -1: after inserts at the front, before throws.
	   int pos = children.lastIndexOf(nInto);

	   if ( pos == -1 )
		System.err.println("No instance of object in insert ");

	   if ( after )
	   	pos++;		// after

	   children.insertElementAt(nOut, pos);		
	   nOut.setParent(this);

	   // Returns the index of the last child, not the insertion point.
	   return getNumChildren()-1;
   }

   public int addChildBefore(Node nOut, Node nInto)
   {						
			        return addChildWithObject(nOut, nInto, false);
   }    

   public int addChildAfter(Node nOut, Node nInto)
   {						
			        return addChildWithObject(nOut, nInto, true);
   }    

   /**
    * Looks only among direct children, and by id whatever the type. Returns the existing node when
    * one is found; otherwise adds child and returns null.
    */
   public Snode addUniqueChild(Snode child)
   {						
			Snode found = shallowFind(child.getId(), DONT_CARE);

			if ( found != null )
			{
					return( found );
			}
            else
				addChild(child);

			return( null );
    }

   public Node getChild(int n)
   {
			    return (children == null
			           ? null
			           : (Node)children.elementAt(n));
   }    
    
   public boolean removeChild(int i)
   {
				if (children == null) return false;
				if (i >= this.getNumChildren()) return false;

					// The removed node keeps its parent link.
					children.removeElementAt(i);
			        return true;
   }  

   /**
    * The children in order; none for a node that has never had one, such as an empty exception.
    */
   protected Enumeration childElements()
   {
		return ( children == null ) ? new Vector().elements() : children.elements();
   }

   public int getNumChildren()
    {
	    int nChildren =  children == null? 
					   0: 
					   children.size();

	    return( nChildren );
	 }    

   public int anonMembers()
   {
		if ( children == null )
		{
				return( 0 );
		}

		try
		{
		int i = 0;
		Snode anonTypeSpec;

		// Steps past each child and its own count until elementAt throws past the end; the catch
		// then returns 0, as does a childless node.
		while (true)
		{
            anonTypeSpec = (Snode)children.elementAt(i);
			i += anonTypeSpec.anonMembers();
			i++;
		}
		}
		catch ( ArrayIndexOutOfBoundsException ex )
		{
			return( 0 );
		}
   }
   
   public int flattenList()
   {
		if ( children == null )
		{
				return( 0 );
		}

		try
		{
		int i = 0 ;
		Snode list;

		// Same stepping as anonMembers: the loop ends through the exception and the method returns
		// 0.
		while (true)
		{
            list = (Snode)children.elementAt(i);
			i += list.flattenList();
			i++;
		}
		}
		catch ( ArrayIndexOutOfBoundsException ex )
		{
			return( 0 );
		}
   }

   public void setInfo(Object o)
   {
				this.info = o;
   }    

   public Object getInfo()
   {
				return this.info;
   }

   public boolean isEqual(String sId, int mnType)
   {
		// Ids must match exactly. Every bit of mnType must be set in type, e.g. type 193 matches
		// mnType 1 because 193 = 128 + 64 + 1; DONT_CARE matches any type.
		if (( sId.compareTo(getId()) == 0)
			&&
			( mnType == DONT_CARE
		      ||
			  ((type & mnType) ==  mnType )))
		{
			return true;
		}

		return false;
   }

   public boolean equals(Snode n)
   {
	   // An overload compared by id only; collections calling equals(Object) don't use it.
	   String sId = n.getId();

   		if (sId.compareTo(getId()) == 0 )
		{
			return true;
		}

		return false;

   }


   private Snode find(String inID, int typ, boolean searchLevels)
   {
		// A deep search checks this node, then each child's subtree depth first; a shallow one
		// checks only direct children. The first match wins.
		if ( searchLevels )
		{
		     if ( isEqual(inID, typ) )
				return this;	
		}
    
		if ( children != null )
		{
			Enumeration en = children.elements();
			 		
			while ( en.hasMoreElements() )
			{
				Snode sn = (Snode)en.nextElement();
	 	 
				if ( searchLevels )
				{
					if ( (sn = sn.find(inID, typ)) != null)
						return( sn );
				}
				else
					if ( sn.isEqual(inID, typ) )
						return sn;
			}
		}
    
		return null;
   }

   public Snode find(String inID, int typ)
   {
		return find(inID, typ, true);
   }

   public Snode shallowFind(String inID, int typ)
   {
		return find(inID, typ, false);
   }

   public Snode find_CurrentNameSpace()
   {
		if ( isNameSpace() )
			return( this);

		// Recurses through the parent's findCurrentNameSpace, so a chain with no name space ends
		// in that exit; null only for a parentless node.
		Snode parent = (Snode)getParent();

		if ( parent == null )
			return( null );

		return parent.findCurrentNameSpace();
   }

   public Snode findCurrentNameSpace()
   {
		Snode namespace = find_CurrentNameSpace();
		
		if ( namespace == null )
		{
				System.err.println( getId() +" has no parent space !!" +"\n\n");
				// Ends the whole process with status -2.
				System.exit(-2);
		}

		return( namespace);
   }

   public void cDoFixed(int level, int which)
   {
			Enumeration en;

			if ( children != null )
			{
    			en = children.elements();

				while (en.hasMoreElements())
				{
					try
					{
				    	// Non-TypedList children are skipped through the ClassCastException; one
				    	// thrown inside genFixed is swallowed the same way.
				    	TypedList typedList = (TypedList)en.nextElement();
				    	typedList.genFixed(level, which);
					}
					catch ( ClassCastException ex )
					{
					}
				}
			}
	}

   public String toString()
   {
						return( getId() );
   }

   public String toString(String s)
   {
						return( s + toString() );
   }

   public static String pfx(int level)
   {
		StringBuffer s = new StringBuffer();

		// Level 1 or below gives ""; level 3 gives eight spaces.
		while ( level > 1 )
		{
				s.append("    ");
				level--;
		}

		return( s.toString() );
   }

   public String pfx()
   {
		// Uses the shared level held in args.
		return pfx(this.getLevel());
   }

   public String addLine(String pfx, String s)
   {
	    // An empty line produces nothing, not even the prefix.
	    if ( s.equals("") )
				return "";
	
		return pfx +s +nl ;
   }

   public String cppDump(int level)
   {
				String cppId = cppId();

				if ( children != null )
				{
					Enumeration en = children.elements();
			 		
		 			while ( en.hasMoreElements() )
					{
							Snode sn = (Snode)en.nextElement();

						    // Child output is concatenated with no separator, and level is only
						    // passed down.
						    cppId += sn.cppDump(level+1);
					}
				}

				return cppId;
   }    
   
   public void resolveForwardRefs(OdlIdl errorReporting)
   {
			if ( children != null )
			{
				Enumeration en = children.elements();
 		
				while ( en.hasMoreElements() )
				{
					Snode sn = (Snode)en.nextElement();
						     // The base node only forwards the call to its subtree.
						     sn.resolveForwardRefs(errorReporting);
		        }
			}
   }
      
   public void cKids(int level)
   {
				this.doKids(level, true, IdlArgs.C);
   }

   public void cKids(int level, boolean doForward)
   {
  				this.doKids(level, doForward, IdlArgs.C);
   }

   public void javaKids(int level, boolean doForward)
   {
  				this.doKids(level, doForward, IdlArgs.JAVA);
   }

   public void  doKids(int level, boolean doForward, int mode)
   {
			if ( children != null )
			{
				Enumeration en = children.elements();
			 		
				while ( en.hasMoreElements() )
				{
					Snode sn = (Snode)en.nextElement();

					// With doForward off, nested types are skipped. cppDump's returned string is
					// discarded in CPP mode, and any other mode does nothing.
					if ( ! doForward )
					{
						if ( sn.isNestedType() )
						{
							   continue;
						}
					}

					switch ( mode )
					{
				    case IdlArgs.C :
					   sn.cDump(level + 1);
    				   break;
					   
				    case IdlArgs.CPP :
					   sn.cppDump(level + 1);
    				   break;
					   
				   case IdlArgs.JAVA :
					   sn.javaOut(level + 1);
    				   break;
					}
				}
			}
   }
   
   public void cDump(int level)
   {
			// Writes to stream 0, then its children with nested types included.
			print( cCheckClash( getId() ));

			this.cKids(level);
   }

   public void javaOut(int level)
   {
			print( javaId());

			this.javaKids(level, true);
   }
  
   public void javaHelper(int stream, String left)
   {
		// Writes only a placeholder line to the stream.
		Println(stream, "// NOT IMPLEMENTED");
   }
  
   public void dump(int level)
   {
			// Ids are printed back to back on stream 0; level is only passed down.
			print( getId() );

			if ( children != null )
			{
				Enumeration en = children.elements();
				 		
				while ( en.hasMoreElements() )
				{
					Snode sn = (Snode)en.nextElement();

					sn.dump(level + 1);
				}
			}
    }  
   
}
