/*
 * Models an IDL sequence type as a node holding its element type, and writes out that sequence's
 * code in IDL, C, C++ and Java. Most generators ask the element type for its own text and then
 * wrap that text in sequence-specific code. Nested sequences are handled by recursion through the
 * element node. Output goes to several targets through Println: the default header, C_CODE, C_IHDR
 * and C_HDR. The tmp-var calls and the incLevel/decLevel calls shape variable names and
 * indentation across these calls.
 */
import org.omg.CORBA.StringHolder;

/**
 *
 *  Implementation of an IDL sequence type
 *
 */


public class Sequence extends TypeSpec
{
/**
 * Element type of the sequence; each generator below delegates to it.
 */
public TypeSpec ts;
/**
 * Set only by setAnon; cppDump uses it to decide whether a var class is written.
 */
private boolean anon;

/**
 *  Create a sequence node...
 *
 */

public Sequence( TypeSpec type )
{
super( null , 16 );
ts = type;
}

public boolean isVariable()
{
return true;
}

public boolean isSequence()
{
return true;
}

public TypeSpec sequenceBaseType()
{
return ts;
}

/**
 * Builds the C name suffix by recursing through nested sequences. For example, an element id
 * "long" gives "sequence_long", and a sequence of that gives "sequence_sequence_long". When
 * C_and_idlTypeId returns null, get_cId is used instead.
 */
private String cSequenceType()
{
String seqTypeName;
if ( ts.isSequence() )
   seqTypeName = ((Sequence)ts.type()).cSequenceType();
else
   {
   seqTypeName = ts.C_and_idlTypeId( '_' );
   if ( seqTypeName == null )
      seqTypeName = ts.get_cId();
   }

return "sequence_" + seqTypeName;
}

public String cTypeId()
{
return "CORBA_" + cSequenceType();
}

/**
 * Adds one array dimension to the element's Java type, so an int element gives "int[]" and a
 * nested sequence gives "int[][]".
 */
public String javaParamTypeId( boolean full , boolean holder )
{
String id = ts.javaParamTypeId( full , holder );
return id + "[]";
}

public String javaTypeCode( String orb )
{
// An unbounded sequence (len null) is given bound 0 in the emitted create_sequence_tc call.
String length = len == null ? "0" : len;
return orb + ".create_sequence_tc( " + length + ", " + ts.javaTypeCode( orb ) + " )";
}

public String javaBaseId()
{
return ts.javaParamTypeId( true , false );
}

/**
 * Emits a for loop over size with a fresh index variable and subscripts jid by that index. The
 * body is javaMarshal, one level deeper. An outer sequence calls this through ts.javaMarshalArray
 * when its element is itself a sequence.
 */
public String javaMarshalArray( boolean write, String prefix , String jid, String size )
{
String tmp = Snode.getTmpVar();

String f = "for ( int " + tmp + " = 0 ; " + tmp + " < " + size + " ; " + tmp + "++ )";

jid += "[ " + tmp + " ]";

f += Snode.nl + pfx() + '{' + Snode.nl;

incLevel();

f += javaMarshal( write , prefix , jid );

decLevel();

f += pfx() + '}' + Snode.nl;
return f;
}

public String javaMarshal( boolean write, String prefix , String jid )
{
String f = "";

String l;

// When writing, the count is the Java array's length. When reading, it is a new local filled by
// read_long, and that local later sizes the allocated array.
if ( write )
   l = prefix + jid + ".length";
else
   {
   l = Snode.getTmpVar();
   f += Snode.nl + pfx() + "int " + l + " = _er_input.read_long() ;" + Snode.nl;
   }

if ( len == null )
   {
   if ( write )
      f += pfx() + "_er_output.write_long( " + l + " ) ;" + Snode.nl;
   }
 else
   {
   // For bounded sequences the emitted code checks the count against len at run time and throws
   // MARSHAL. On write, the write_long goes into the else branch, so an oversized count is never
   // written.
   f += Snode.nl + pfx() + "if ( " + l + " > " + len + " ) " + Snode.nl;

   incLevel();

   f += pfx() + "throw new " + Snode.CORBA_PKG + ".MARSHAL( \"sequence too large\" ) ;" + Snode.nl;

   decLevel();

   if ( write )
      {
      f += pfx() + "else" + Snode.nl;
      incLevel();
      f += pfx() + "_er_output.write_long( " + l + " ) ;" + Snode.nl;
      decLevel();
      }

   f += Snode.nl;
   }

f += pfx();

// On read, the array must be allocated before the element loop below assigns into it.
if ( ! write )
   {
   String decl = javaNewType( ts.javaParamTypeId( true, false ), "[ " + l + " ]" );
   // Allocates the outer dimension only; the brackets of the element type follow the count, e.g.
   // an element of type int[] gives "new int[ n ][]".
   f += prefix + jid + " = new " + decl + " ;" + Snode.nl + Snode.nl + pfx();
   }

// The element loop is generated one indent level deeper, and the level is restored before the text
// is appended.
incLevel();

String body = ts.javaMarshalArray( write , prefix , jid , l ) + Snode.nl;

decLevel();

f += body;

return f;
}

/**
 *  IDL type id ...
 *
 */


protected String idlTypeId( char sep )
{
/* (we print a space if the next type is a sequence) */
String frig = ts.isSequence() ? " " : "";

// The space before a nested sequence's ">" keeps ">>" from forming. A bounded long sequence of 10
// reads "sequence<long,10>", and a nested one reads "sequence<sequence<long> >".
String id = "sequence<" + ts.idlTypeId( ' ' ) + frig + (isUnbounded() ? ">" : "," + len + ">" );
return id;
}



private String cBufferAllocName()
{
return cTypeId() + "_allocbuf";
}

/**
 * Emits the prototype to the default output and the body to C_CODE for a buffer allocator taking
 * an element count. The allocator passes element size and a free function to CORBA_seqBuffAlloc.
 */
private void cBufferAlloc()
{
String tid = ts.cTypeId();

String dcl = tid + " * ";

String args = "( CORBA_unsigned_long len )";
String func = cBufferAllocName() + args;

println( Snode.nl + cfuncDEF( dcl , func , true ) );

Println( Snode.C_CODE ,
       Snode.nl + cfuncDEF( dcl , func , false ) + Snode.nl + '{'
       );

String freeFunc;

// Only variable-size elements need per-element freeing; fixed ones pass NULL.
if ( ts.isVariable() )
   freeFunc = "( CORBA_iFreeFunc )" + ts.cFreeFuncName();
   else
   freeFunc = "NULL";

Println( Snode.C_CODE ,
      Snode.lev2 + "return CORBA_seqBuffAlloc( " + freeFunc + ", sizeof( " + tid + " )" +
      ", len ) ;" + Snode.nl +
      '}' + Snode.nl
      );
}

private void cAllocFunc( String limit )
{
String name = cAllocFuncName() + "()";

println( Snode.nl + "#define " + name + " CORBA_Sequence_Alloc( " + limit + " ) " );
cBufferAlloc();
}


/**
 * Emits the C marshal function (_write) or unmarshal function (_read) for this sequence. The
 * prototype goes to C_IHDR and the body to C_CODE.
 */
private void encodeDecode( boolean encode )
{
String cid = cTypeId();

String dir = encode ? "_write" : "_read";

String fType = "void ";

String func = cid + dir + "( CORBA_Dbuff * _b, " + cid + " * s )";

String tid = ts.cTypeId();

Println( Snode.C_IHDR , Snode.nl + cfuncDEF( fType , func , true ) );

Println( Snode.C_CODE ,
         Snode.nl + cfuncDEF( fType , func , false ) +
         Snode.nl + '{'
         );

// The bound is stored in _maximum before the buffer is processed; 0 marks an unbounded sequence.
Println( Snode.C_CODE , Snode.lev2 + "s->_maximum = " + (isUnbounded() ? "0" : len ) + " ;" );

// Basic non-fixed elements are copied in bulk using only their byte size. Other types need a
// per-element routine named from the element's C id plus the direction.
if ( ts.isBasicType() && ! ts.isFixed() )
 Println( Snode.C_CODE , Snode.lev2 + "CORBA_Basic_Sequence" + dir + "( _b, ( CORBA_Generic_Sequence * )s," +
         Snode.nl + "\t\tsizeof( " + tid + " ) ) ;" + Snode.nl + '}' + Snode.nl );
else
{
// Only the read side passes the buffer allocator, because decoding must create the buffer it
// fills.
String xtra = encode ? "" : "," + Snode.nl + "\t\t( CORBA_seqAllocFunc )" + cBufferAllocName();

// String elements use the CORBA_string or CORBA_wstring routines rather than the element's own C
// id.
if ( ts.isString() )
      tid = "CORBA_" + (ts.isWideString() ? "w" : "") + "string";

 Println( Snode.C_CODE , Snode.lev2 + "CORBA_Generic_Sequence" + dir + "( _b, ( CORBA_Generic_Sequence * )s," +
         Snode.nl + "\t\t( CORBA_rwFunc )" +
         tid + dir + ", sizeof( " + tid + " )" + xtra + " ) ;" + Snode.nl +
         '}' + Snode.nl
         );
}
}

/**
 * Wraps the allocator and both codec functions in a guard named after the C type plus "_funcs", so
 * repeated emission compiles once. The limit -1 is passed as the alloc bound.
 */
public void cAllocFuncAlways()
{
Println( Snode.C_CODE , Snode.ifndef( cTypeId() + "_funcs" ) + Snode.nl );

cAllocFunc( "-1" );

encodeDecode( true );
encodeDecode( false );

Println( Snode.C_CODE , "#endif " );
}

/**
 * Maps a typedef name's __alloc and _allocbuf macros onto the generic sequence allocator and
 * buffer allocator. -1 stands for unbounded, otherwise len is used.
 */
public void typeDef_AllocFunc( String name )
{
String bounds = isUnbounded() ? "-1" : len;
println( Snode.nl + "#define " + name + "__alloc() CORBA_Sequence_Alloc( " + bounds + " ) " );
println( Snode.nl + "#define " + name + "_allocbuf(A) " + cTypeId() + "_allocbuf( A )" );
}

private void cDefineSequence( int level )
{
// The inner sequence's struct is defined first so its typedef exists before this struct's _buffer
// names it.
if (  ts.isSequence()  )
  ((Sequence)ts.type()).cDefineSequence( level );

String seqType = cTypeId();
String prefix = Snode.pfx( level );
String prfx = Snode.pfx( (level + 1) );

// The guard keeps a sequence type shared by several declarations from being defined twice.
println( Snode.ifndef( seqType ) );

println( Snode.nl + prefix + "typedef struct" + Snode.nl + prefix + "{" );

println( prfx + "CORBA_unsigned_long _maximum ;" );
println( prfx + "CORBA_unsigned_long _length ;" );
println( prfx + ts.cTypeId() + " * _buffer ;" );

println( prefix + '}' + Snode.nl + prefix + seqType + " ;" );

cAllocFunc();

println( Snode.nl + endif() );
}

public boolean isAnon()
{
return anon;
}

/**
 * Gives an unnamed sequence a generated id built from the namespace, the C sequence name and, if
 * bounded, the bound. For example, a bound of 5 over "long" adds "sequence_long_5" after "anon_"
 * and the namespace.
 */
public void setAnon()
{
anon = true;
String seqName = "anon_" + cNameSpace() + cSequenceType();
if ( ! isUnbounded() )
   seqName += '_' + len;

setId( seqName );
}

/**
 * Built-in element ids get a "CORBA_" prefix; otherwise the element's full name joined with "_" is
 * used.
 */
protected String cppBuiltInId()
{
String id = ts.cppBuiltInId();
if ( id == null )
   id = ts.fullName( "_" );
else
   id = "CORBA_" + id;

return id;
}

public String cppTypeId()
{
return cppId();
}

public String cppTypeId2()
{
return cppTypeId();
}

/**
 * Emits a static sequence TypeCode that refers to the element's TypeCode, which is emitted first
 * by ts.TypeCode, and returns its address for the caller to embed. A null len is written as 0.
 */
public String TypeCode()
{
String tmp1 = Snode.getTmpVar();

String tmp = ts.TypeCode();

String length = len == null ? "0" : len;

Println( Snode.C_CODE , "static CORBA_Sequence_TypeCode " + tmp1 + " = { CORBA_tk_sequence, " + length +
            ", " + tmp + " } ;" + Snode.nl
            );

return '&' + tmp1;
}

public String ifdef( boolean imp )
{
 // Implementation guards get an "_imp" suffix so they are independent of the declaration guard.
 String supp = imp ? "_imp" : "";
 return Snode.ifndef( getId() + supp ) + Snode.nl;
}

/**
 * Returns the C++ class declaration text. The out-of-line member and stream-operator definitions
 * are appended to code instead, so the caller can send the two to different outputs.
 */
private String cppDefineSequence( int level , StringHolder code , boolean doVar )
{
String className = cppTypeId();
String prefix = Snode.pfx( level );
String prfx = Snode.pfx( (level + 1) );
String f;

String tId = ts.cppTypeId();
String fid = cppFullId();

f = Snode.nl + prefix + "class " + className + " : private ERCORBA::Sequence" + Snode.nl + prefix + "{" + Snode.nl +
    prefix + "private:" + Snode.nl + prfx + "void dump() { if ( ptr ) freebuf( ( " + tId + " * )ptr ) ; }" + Snode.nl +
    prfx + "void copy( " + className + " & tgt, const " + className + " & src ) ;" + Snode.nl + prefix + "public:" + Snode.nl +
    prfx + "static " + tId + " * allocbuf( CORBA::ULong n ) ;" + Snode.nl + prfx + "static void freebuf( " + tId + " * p ) ;" +
    Snode.nl;

// The unbounded class takes a caller-chosen maximum. The bounded class fixes max to len in each
// constructor and offers no Max argument.
if ( isUnbounded() )
   {
   f += prfx + className + "() : ERCORBA::Sequence( " + 20 + " ) {} " + Snode.nl;

   f += prfx + className + "( CORBA::ULong Max ) : ERCORBA::Sequence( Max ) {} " + Snode.nl;

   f += prfx + className + "( CORBA::ULong Max, CORBA::ULong length, " + tId +
        " * data, CORBA::Boolean _release = CORBA::FALSE ) :" + Snode.nl + prfx + "ERCORBA::Sequence( length, " +
        "data, _release ) { max = Max ; }" + Snode.nl;

   f += prfx + "CORBA::ULong maximum() const { return max ; }" + Snode.nl;
   }
 else
   {
   f += prfx + className + "() : ERCORBA::Sequence( " + len + " ) {} " + Snode.nl;

   f += prfx + className + "( CORBA::ULong length, " + tId +
        " * data, CORBA::Boolean _release = CORBA::FALSE ) :" + Snode.nl + prfx + "ERCORBA::Sequence( length, " +
        "data, _release ) { max = " + len + " ; }" + Snode.nl;

   f += prfx + "CORBA::ULong maximum() const { return max ; }" + Snode.nl;
   }

f += prfx + className + "( const " + className + " & v ) ;" + Snode.nl +
     prfx + "CORBA::ULong size() const { return sizeof( " + tId +
     " ) ; }" + Snode.nl + prfx + '~' + className + "() { if ( release ) freebuf( ( " + tId +
     " * )ptr ) ; }" + Snode.nl + prfx + className + " & operator=( const " +
     className + " & ) ;" + Snode.nl + prfx + "void length( CORBA::ULong l ) { len = l ; }" + Snode.nl +
     prfx + "CORBA::ULong length() const  { return len ; }" + Snode.nl +
     prfx + tId + " & operator[]( CORBA::ULong index )" + Snode.nl + prfx +
     "{ return *( " + tId + " * )idx( index ) ; }" + Snode.nl +
     prfx + "const " + tId + " & operator[]( CORBA::ULong index ) const " + Snode.nl +
     prfx + "{ return *( const " + tId + " * )idx( index ) ; }" + Snode.nl;

String retType = "CORBA::Ostream & ";

String opSig = "operator<<( CORBA::Ostream & _er_os, const " + fid + " & v )";

f += prfx + "friend " + retType + opSig + " ;" + Snode.nl;

// max is the first argument of set() in the generated reader: 0 for unbounded, len otherwise.
String max;

if ( isUnbounded() )
   max = "0";
 else
   max = len;

final String nspace = cppNameSpace();

code.value +=
      tId + " * " + fid + "::allocbuf( CORBA::ULong n )" + Snode.nl + '{' + Snode.nl +
      Snode.lev2 + "return new " + tId + "[ n ] ;" + Snode.nl + '}' + Snode.nl + Snode.nl;

code.value +=
      "void " + fid + "::freebuf( " + tId + " * p )" + Snode.nl +
      '{' + Snode.nl + Snode.lev2 + "if ( p )" + Snode.nl + Snode.lev3 + "delete [] p ;"
      + Snode.nl + '}' + Snode.nl + Snode.nl;

String rw = ts.cppWriteOut( ts , "v[ i ]" , 3 );

code.value +=
      retType + nspace + opSig + Snode.nl + '{' + Snode.nl + Snode.lev2 +
      "CORBA::ULong i, l = v.length() ;" +
      Snode.nl + Snode.nl + Snode.lev2 +
      "_er_os << l ;" + Snode.nl + Snode.nl + Snode.lev2 + "for ( i = 0 ; i < l ; i++ )" +
      Snode.nl + rw + Snode.nl + Snode.lev2 + "return _er_os ;" + Snode.nl + '}' +
      Snode.nl + Snode.nl;

retType = "CORBA::Istream & ";
opSig = "operator>>( CORBA::Istream & _er_is, " + fid + " & v )";
f += prfx + "friend " + retType + opSig + " ;" + Snode.nl;

rw = ts.cppReadIn( ts , "_er_data[ i ]" , 3 );

// The generated reader reads the count, allocates and fills a new buffer, and only then releases
// the old buffer with dump() and installs the new one with set().
code.value +=
      retType + nspace + opSig + Snode.nl + '{' + Snode.nl + Snode.lev2 + "CORBA::ULong i, l ;" +
      Snode.nl + Snode.nl + Snode.lev2 + "_er_is >> l ;" + Snode.nl + Snode.nl + Snode.lev2 + tId + " * _er_data = " +
      fid + "::allocbuf( l ) ;" + Snode.nl + Snode.nl + Snode.lev2 + "for ( i = 0 ; i < l ; i++ )" +
      Snode.nl + rw + Snode.nl + Snode.lev2 + "v.dump() ;" + Snode.nl + Snode.lev2 + "v.set( " + max +
      ", l, _er_data ) ;" + Snode.nl + Snode.lev2 + "return _er_is ;" + Snode.nl + '}' + Snode.nl + Snode.nl;

String copy = ts.cppCopy( ts , "tgt[ i ]" , "src[ i ]" , 3 );
// The generated copy marks the target as owning its buffer and copies element by element. Callers
// allocate ptr with the source length before calling it.
code.value +=
      "void " + fid + "::copy( " + fid + " & tgt, const " + fid + " & src )" + Snode.nl + '{' + Snode.nl +
      Snode.lev2 + "tgt.release = CORBA::TRUE ;" + Snode.nl + Snode.lev2 + "tgt.len = src.length() ;" +
      Snode.nl + Snode.lev2 + "for ( int i = 0 ; i < tgt.len ; i++ )" + Snode.nl + copy + '}' + Snode.nl + Snode.nl;

code.value +=
      fid + "::" + className + "( const " + className + " & v )" + Snode.nl + '{' + Snode.nl + Snode.lev2 +
      "CORBA::ULong l = v.length() ;" + Snode.nl + Snode.lev2 + "ptr = allocbuf( l ) ;" + Snode.nl + Snode.lev2 +
      "length( l ) ;" + Snode.nl + Snode.lev2 + "copy( *this, v ) ;" + Snode.nl + '}' + Snode.nl + Snode.nl;


// The generated assignment frees the current buffer before allocating and copying from v.
code.value +=
      fid + " & " + fid + "::operator=( const " + className + " & v ) " + Snode.nl + '{' + Snode.nl + Snode.lev2 +
      "freebuf( ( " + tId + " * )ptr ) ;" + Snode.nl + Snode.lev2 +
      "CORBA::ULong l = v.length() ;" + Snode.nl + Snode.lev2 + "ptr = allocbuf( l ) ;" + Snode.nl + Snode.lev2 +
      "length( l ) ;" + Snode.nl + Snode.lev2 + "copy( *this, v ) ;" + Snode.nl + Snode.lev2 +
      "return *this ;" + Snode.nl + '}' + Snode.nl;

f += prefix + "} ;" + Snode.nl + Snode.nl;

// With doVar, the text from cppVarDump follows the class, then an indexing operator through ptr_
// and a closing "} ;".
if ( doVar )
   f += cppVarDump( level , className ) ;

if ( doVar )
   {
   f += prfx + tId + " & operator[]( CORBA::ULong index ) { return ( *ptr_)[ index ] ; }" +
        Snode.nl;

   f += prefix + "} ;" + Snode.nl;
   }

return f;
}


public void dump( int level )
{
print( idlTypeId( ' ' ) );
}

public void cDump( int level )
{
cDefineSequence( level );
}

/**
 * Routes the member definitions to C_CODE and the class declaration to C_HDR. It always returns an
 * empty string, because all output is written here.
 */
public String cppDump( int level , boolean doVar )
{
StringHolder code = new StringHolder( "" );

String definition = cppDefineSequence( level , code , doVar );

Println( Snode.C_CODE , code.value );
Println( Snode.C_HDR , definition );
return "";
}

public String cppDump( int level )
{
// Anonymous sequences are written without the var class.
cppDump( level , ! isAnon() );
return "";
}


}  //  end of class Sequence ....
