/*
 * Turns one parsed declaration into generated text: a single TypeSpec shared by every identifier
 * in its child list. The list prints itself as IDL, C and C++ declarations and emits per-member C
 * free and encode/decode calls, Java members and marshaling fragments, and struct type-code
 * entries. Before generation, flattenList can split a multi-name list into one list per name next
 * to it under the parent. anonMembers can hoist an anonymous sequence or array type into a typedef
 * placed in the namespace, then point this list's type at a reference to that typedef.
 */
import java.util.Enumeration;

import org.omg.CORBA.StringHolder;

/** TypedList a list of identifiers each of this type
 */
public class TypedList extends Snode {
  /**
   * Shared by every child identifier; the copy constructor and setTypeSpec store the given object
   * itself, so split lists keep pointing at one TypeSpec instance.
   */
  public TypeSpec typeSpec = new TypeSpec();
  protected String memberPrefix = "";

  public TypedList(Token tk, int type) {
    super(tk, type);
  }

	/**
	 * Copy carries an empty-id token, the same node type and the same TypeSpec, but no children;
	 * flattenList fills it with one moved child.
	 */
	public TypedList( TypedList tl )
	{
		this( new ExToken(""), tl.getType() );
		this.typeSpec = tl.getTypeSpec();
	}
	/**
	 * Factory used by flattenList, so a subclass that overrides it gets its own list class for the
	 * split-off siblings.
	 */
	public TypedList newList( TypedList tl ) {
		return new TypedList( tl );
	}

  public TypedList() {
    this(null, 6);
  }

  public TypeSpec getTypeSpec() {
    return this.typeSpec;
  }

  public void setTypeSpec(TypeSpec t) {
    this.typeSpec = t;
  }

	public void builtIn( int t ) {
		typeSpec.builtIn( t );
	}
  /**
   * A non-null lead replaces the indentation prefix; the type prints first, then the children
   * separated by ", ".
   */
  public void dump(String lead, int level) {
    String prefix = pfx(level);

    if (lead != null) {
      print(lead);
    }
    else {
      print(prefix);
    }
    typeSpec.dump(level);
    if (children != null) {
      print(" ");
      int i = 0;

      for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
        if (i > 0) {
          print(", ");
        }
        Snode n = (Snode) e.nextElement();

        n.dump(level);
        ++i;
      }
    }
  }

	public void cDump(String parent, boolean def) {
		println("NOT IMPLEMENTED");
	}

  public void dump(int level) {
    dump(null, level);
  }

	public void genFixed( int level, int mode )
	{
		if ( typeSpec.typeType() == TypeSpec.FIXED )
		{
			typeSpec.genFixed( level, mode );
		}
	}
/**
 * Returns "" unless the type is variable. Constructed non-enum types are freed by address,
 * sequences by value with "._buffer" appended, and any by address even over a sequence. Array
 * members always take "&", wrapped in the loop text cLoop writes into arrayMods. A variable struct
 * member s with prefix "v." gives "free( &v.s ) ;" with free taken from cFreeFuncName.
 */
public String freeFunc( int lang, int level, String memberPrefix )
{
	String op = "";

	if ( typeSpec.isVariable() == false )
		return op;

	String free = typeSpec.cFreeFuncName();

	if ( children != null )
	{
		Enumeration e = children.elements();
		String mod;
		String seqBuff;

		if ( typeSpec.isEnum() || (typeSpec.isConstructedType() == false))
			mod = "";
		else mod = "&";
	
		if ( typeSpec.isSequence() )
		{	mod = "";
		seqBuff = "._buffer";
		}
		else
		seqBuff = "";

		if ( typeSpec.isAny() )	mod = "&";

		while ( e.hasMoreElements() )
		{

			Snode n = (Snode)e.nextElement();

			String arrayMods[] = { "", "" };
			
			boolean array = n.isArray();
			if ( array )
			{
				Array a = (Array)n;
				a.cLoop( arrayMods, level, false );
			}
			

			op += arrayMods[0] + pfx(level) 
				+ free + "( " + ( array ? "&" : mod ) + memberPrefix + n.getId() + arrayMods[1] + seqBuff + " ) ;" + nl;
		}
	}
	return op;
}
/**
 * Concatenates the single-member overload's line for each child in order; yields "" when there are
 * no children.
 */
public String rwFunc( boolean encode, int lang,  int level, String memberPrefix ) {
	String op = "";

	if ( children != null )
	{
		Enumeration e = children.elements();

		while ( e.hasMoreElements() )
		{
			Snode n = (Snode)e.nextElement();

			op += this.rwFunc( encode, lang, level, n, memberPrefix );
		}
	}
	return op;
}

  /**
   * Builds one line: array loop text, indentation, the call on _b, the address sign, the prefix,
   * the id, the array index text and the type's stringMod.
   */
  public String rwFunc( boolean encode, int lang,  int level, Snode n, String memberPrefix ) {
	  String rwFuncName = typeSpec.encodeDecode( encode, lang );
	  String stringMod = typeSpec.stringMod();

	  String arrayMods[] = { "", "" };
	  boolean array = n.isArray();
	  if ( array )
	  {
		  Array a = (Array)n;
		  a.cLoop ( arrayMods, level, false );
	  }

	  String takeAddress = "";

	  if ( typeSpec.isArray() )
	  {
		  takeAddress = "";
	  }
	  else if ( typeSpec.isFixed())
	  {
		  takeAddress = "&";
	  }
	  else if ( typeSpec.isAny() ) 
	  {
		  takeAddress = "&";
	  }
	  else 
	  {
		  // Encoding an enum or non-constructed type passes it by value; decoding, fixed and any
		  // always pass an address, array types never do. Encoding long x gives "rwFuncName( _b, x ) ;",
		  // decoding gives "rwFuncName( _b, &x ) ;".
		  if (( encode == true ) && (( typeSpec.isEnum() || (typeSpec.isConstructedType() == false ))))
		  {
			  takeAddress = "";
		  }
		  else
		  {
		   	 takeAddress = "&";
		  }
	  }
	  return ( arrayMods[0] + pfx(level) 
		 + rwFuncName + "( _b, " + takeAddress + memberPrefix  + n.getId() + arrayMods[1] + stringMod + " ) ;")
		 + nl;

  }
/**
 * Only Array children count; the result is 0 when there are no children or none is an array.
 */
public int largestArrayDimensions()
{
	int dimensions = 0;

	if ( children != null )
	{
		int d;
		for ( Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			Snode n = (Snode)e.nextElement();
			if ( n.isArray() )
			{
				d = ((Array)n).dimensions();
				if ( d > dimensions )
				{
					dimensions = d;
				}
			}
		}
	}
	
	return dimensions;
}
/**
 * An array member marshals through its Array node with this list's element type; other members go
 * straight through the TypeSpec.
 */
protected String javaRW( boolean write, String pref, String jid, Snode s )
{
	String f;
	if ( s.isArray() ) 
		f = ((Array)s).javaMarshal( typeSpec, write, pref, jid );
	else
		f = typeSpec.javaMarshal( write, pref, jid );

	return  lev3 + f;
}

	/**
	 * Appends this list's pieces to the ops slots built up by earlier lists. A slot that already
	 * holds text is first joined with ", " for constructor parameters or nl for the other slots,
	 * and the same joiner goes between children. With "int _a" already in the slot, members b and
	 * c of Java type T add ", T _b, T _c". Member lines end in nl themselves.
	 */
	public void javaDump( String ops[] )
	{
		String jtId = typeSpec.javaTypeId( true );

		String members;members = "";
		String constrVars;
		if ( ops[JAVA_CONSTR_VARS].equals(""))constrVars = ""; else constrVars = ", ";
		String constrCode;
		if ( ops[JAVA_CONSTR_CODE].equals("") ) constrCode = ""; else constrCode = nl;
		String readFunc;
		if ( ops[JAVA_READ_FUNC].equals("")) readFunc = ""; else readFunc = nl;
		String writeFunc;
		if ( ops[JAVA_WRITE_FUNC].equals("")) writeFunc = ""; else writeFunc = nl;


		if ( children != null )
		{
			int i = 0;
			for ( Enumeration e = children.elements(); e.hasMoreElements(); )
			{
				if ( i > 0 )
				{
					constrVars += ( ", " );
					constrCode += nl;
					readFunc += nl;
					writeFunc += nl;
				}

				Snode n = (Snode)e.nextElement();

				String jid = n.javaId();
				String arrMod = n.javaArrayDecl( false );

				members += lev2 + "public " + jtId + arrMod + " " + jid + " ;" + nl;
				constrVars += jtId + arrMod + " _" + jid;
				constrCode += lev3 + jid +  " = _" +jid + " ;";
				readFunc += javaRW( false, "v.", jid, n );
				writeFunc += javaRW( true, "v.", jid, n );

				++i;
			}
		}

		ops[JAVA_MEMBERS] += members;
		ops[JAVA_CONSTR_VARS] += constrVars;
		ops[JAVA_CONSTR_CODE] += constrCode;
		ops[JAVA_READ_FUNC] += readFunc;
		ops[JAVA_WRITE_FUNC] += writeFunc;
		
	}

/**
 * numMembers is the first free members index: starting at 2 with two children writes members[ 2 ]
 * and members[ 3 ] and returns 4. s.value is replaced, not appended to. Array members use their
 * own type code instead of the base one.
 */
public int javaStructTypeCode( int level, int numMembers, org.omg.CORBA.StringHolder s )
{
	String baseTc = typeSpec.javaTypeCode( "_er_orb()" );
	String members = "";

	if ( children != null )
	{
		for ( Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			Snode n = (Snode)e.nextElement();

			String jid = n.javaId();
			String tc = baseTc;

			if ( n.isArray() )
			{
				Array a = (Array)n;
				tc = a.java_TypeCode( "_er_orb()" );
				
			}			
			members += ( pfx(level) + "members[ " + numMembers + " ] = new " + CORBA_PKG + ".StructMember( \"" + jid  + "\", "
				+ tc + ", null ) ; "+nl );
				
			++numMembers;
		}
	}
	s.value = members;

	return numMembers;
}
/**
 * Needs a parent. For children a, b, c it moves b, then c, each into a fresh list inserted after
 * the previous one, keeping the order, and returns 2. Lists with fewer than two children are left
 * alone and return 0.
 */
public int flattenList()
{
	if ( getNumChildren() < 2 )
		return 0;

	int num = 0;
	Snode dad = (Snode)getParent();

	Snode current = this;
	
	// moves every child after the first into its own list; ends when no second child is left
	try
	{
		for ( ;; ) 
		{
			Snode n = (Snode)children.elementAt( 1 );
			removeChild( 1 );

			TypedList tl = newList( this );
			tl.addChild( n );
			++num;
			dad.addChildAfter( tl, current );
			current = tl;
		}
	}
	catch ( ArrayIndexOutOfBoundsException e )
	{
	}
	return num;
}
/**
 * Only a Sequence type is hoisted. It is re-parented to nameSpace and marked anonymous, and its
 * typedef goes before beforeMe. This list then refers to it by a TypeRef. Returns 1 if hoisted,
 * else 0.
 */
public int anonSequence( Snode nameSpace, Snode beforeMe )
{
	int num = 0;

	if ( typeSpec instanceof Sequence )
	{
		Sequence seq = (Sequence)typeSpec;

		seq.setParent( nameSpace );
		seq.setAnon();
		TypeDef anonType = new TypeDef( seq.getId() );

		TypeDefList tdl = new TypeDefList( seq, anonType );
		nameSpace.addChildBefore( tdl, beforeMe );
	
		TypeRef tref = new TypeRef( new ExToken( anonType.getId() ), anonType );

		setTypeSpec( tref );
		++num;

	}
	return num;
}
/**
 * The array child at i gives way to a plain Snode of the same id. The typedef built from it takes
 * the current typeSpec as its element type before setTypeSpec replaces that type with a reference
 * to the typedef. Returns 1 for an array child, 0 otherwise.
 */
protected int anonArrayMember( Snode nameSpace, Snode beforeMe, int i )
{
		Snode n = (Snode)children.elementAt( i );

		if ( n.isArray() )
		{
			addChildAt( new Snode( n.getId() ), i );

			Array a = (Array)n;

			TypeDefArray anonType = new TypeDefArray( a );

			TypeDefList tdl = new TypeDefList( typeSpec, anonType );
			nameSpace.addChildBefore( tdl, beforeMe );

			anonType.setAnon( typeSpec.idlTypeId( '_' ));

			TypeRef tref = new TypeRef( new ExToken( anonType.getId() ), anonType );
			
			setTypeSpec( tref );
			return 1;
					
		}

return 0;

		
}
private int anonArrayMembers( Snode nameSpace, Snode beforeMe )
{
	int num = 0;

	// walks the children until the index runs past the end
	try
	{
		for ( int i = 0; ; ++i )
		{
			num += anonArrayMember( nameSpace, beforeMe, i );
		}
	}
	catch ( ArrayIndexOutOfBoundsException e )
	{
	}
	return num;
}
/**
 * The sequence goes first, so any array typedefs made afterward take the TypeRef to the sequence
 * typedef as their element type.
 */
public int anonMembers( Snode nameSpace, Snode beforeMe )
{
	int num = anonSequence( nameSpace, beforeMe );
	num += anonArrayMembers( nameSpace, beforeMe );
	return num;
}
/**
 * Sequences print their C type id rather than running typeSpec.cDump. If that id ends in '*',
 * later declarators get "* " so each one is a pointer, as in "Foo* a, * b".
 */
public void cDump( int level )
{
	Enumeration e;

	String prefix = pfx( level );
	print( prefix );

	String tId = typeSpec.cTypeId();
	if ( typeSpec.isSequence() )
	{
		print( tId );
	}
	else
	{
		typeSpec.cDump( level );
	}
	boolean pointer=false;

	if ( tId.charAt(tId.length()-1)=='*' )
		pointer = true;
	if ( children != null )
	{
		print( " " );
		e = children.elements();
		int i = 0;
		
		while ( e.hasMoreElements() )
		{
			if ( i > 0 ) 
			{
				if ( pointer ) 
					print ( ", * " );
				else 
					print ( ", " );
			}
			Snode n = (Snode)e.nextElement();

			n.cDump( level );
			++i;
		}
	}
}

/**
 * Children are used without a null check. Entries are joined by ",\n", and the member count is
 * returned. For an array, the text from Array.TypeCode is placed ahead of everything built so far,
 * and the entry points at the name it leaves in arrTc.
 */
public int cGenStructTypeCode( int mode, StringHolder typeCode )
{
	int members = 0;

	Enumeration e = children.elements();

	for ( ; e.hasMoreElements(); )
	{
		Snode n = (Snode)e.nextElement();

		if ( members > 0 ) typeCode.value += ( "," + nl ) ;
		if ( n.isArray() )
		{
			Array a = (Array)n;
			StringHolder arrTc = new StringHolder(""); 

			typeCode.value = ( a.TypeCode( mode, typeSpec, arrTc ) + nl +typeCode.value + lev2 + "{ \"" + n.cppId()
				+ "\", &" + arrTc.value + ", NULL }" );
		}
		else
		{

			typeCode.value += ( lev2 + "{ \"" + n.cppId()
				+ "\", " + typeSpec.TypeCode()
				+ ", NULL }" );
		}

		++members;
	}

	return members;
}
	/**
	 * Prints the C++ declaration and, for each member, appends write, read and copy code to the
	 * holders. An array node acts as its own TypeSpec and is given the element type, and copies go
	 * from id into tgt->id.
	 */
	public void cppDump( String lead,
		StringHolder writeF,
		StringHolder readF,
		StringHolder copyF,
		StringHolder deleteF,
		int level ) {

		String prefix = pfx(level);

		if (lead != null) {
			print(lead);
		} else {
			print(prefix);
		}

		print ( typeSpec.cppTypeId2() );
		if (children != null) {
			print(" ");
			int i = 0;

			for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
				if (i > 0) {
					print(", ");
				}
				Snode n = (Snode) e.nextElement();
				print( memberPrefix );
				print(n.cppDump(level));

				String id = n.cppId();
				TypeSpec t = n.isArray() ? (TypeSpec)n : typeSpec;
				writeF.value += t.cppWriteOut( typeSpec, "v."+id, 2);
				readF.value += t.cppReadIn( typeSpec, "v."+id, 2);
				copyF.value += t.cppCopy( typeSpec, "tgt->"+id, ""+id, 2);
				++i;
			}
		}

	}
}
