/*
 * Generates output for an IDL struct or exception node in several target forms: an IDL dump, Java
 * classes with holder and helper files, C declarations with marshalling functions and type codes,
 * and C++ classes. Each generator walks the child nodes and acts only on those of type 6, which it
 * casts to TypedList. Each member appends its own text to accumulators, and this class wraps that
 * text in declarations, read/write functions and type-code tables. A node of type 68 is rendered
 * as an exception in every form, and any other type as a struct. isVariable caches its answer in
 * the inherited isVar field, so later calls skip the member walk.
 */
import java.util.Enumeration;
import org.omg.CORBA.StringHolder;

public class Struct extends TypeSpec
{
  public Struct( Token tk )
    {
      // The one-argument form always uses type 65, the value that subStructs and the nesting
      // checks test for a struct.
      super( tk, 65 );
    }

  public Struct( Token tk, int type )
    {
      super( tk, type );
    }

  // IS THIS STRUCT/EXCEPTION VARIABLE
  ////////////////////////////////////
  public boolean isVariable ()
    {
      // if we already determined variability, answer
      if( isVar == 0 ) return false;
      // The isVar values 0 and 1 are cached answers; any other value means the answer is not known
      // yet and falls through to the walk.
      if( isVar == 1 ) return true;

      // loop through sub-elements (an exception may have none) and check if any are variable
      Enumeration e = childElements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();
          // Only type 6 children carry member types; all other children are skipped.
          if( n.getType() != 6 ) continue;
          TypedList t = (TypedList)n;
          // One variable member makes the whole struct variable, so the walk stops at the first
          // hit and caches 1.
          if( t.typeSpec.isVariable() )
            {
              this.isVar = 1;
              return true;
            }
        }

      // This is reached when no member is variable, including when there are no children, so the
      // false result is cached as 0.
      isVar = 0;
      return false;
    }

  // IDL TO JAVA STUFF
  ////////////////////

  public boolean requiresPointer ()
    {
      // A variable struct needs a pointer; a fixed one does not.
      if( isVariable() ) return true;
      return false;
    }

  public boolean requiresInRef ()
    {
      return true;
    }

  public void dump( int level )
    {

      String prefix = Snode.pfx(level);

      // A top-level declaration starts on a fresh line, while a nested one continues the member
      // line of the enclosing struct.
      if( !isNestedType() ) print( Snode.nl + prefix );


      String start = ( (getType() == 68) ?
                       "exception " : "struct " );

      print( start +
             getId() +   Snode.nl +
             prefix + '{' + Snode.nl );

      if( children != null )
        {
          Enumeration e = children.elements();
          while( e.hasMoreElements() )
            {
              Snode n = (Snode)e.nextElement();
              if( n.getType() == 6 )
                {
                  // Members print one level deeper, and each member line is terminated by the " ;"
                  // printed next.
                  n.dump( level+1 );
                  println( " ;" );
                }
            }
        }

      // A nested struct gets no semicolon or newline after its brace, because the enclosing
      // struct's member loop prints the " ;" after this dump returns.
      String suffix = ( isNestedType() ? "" : " ;" + Snode.nl );
      print( prefix + "}" + suffix );

    }

  /**
   * Generates Java classes for member types of type 65 before this struct's own class, recursing
   * through javaDump, so each nested struct type gets its own files.
   */
  private void subStructs( String parent )
    {

      if( children != null )
        {
          Enumeration e = children.elements();
          while( e.hasMoreElements() )
            {
              Snode n = (Snode)e.nextElement();
              if( n.getType() == 6 )
                {
                  TypedList tl = (TypedList)n;
                  if( tl.typeSpec.getType() == 65 )
                    {
                      Struct s = (Struct)tl.typeSpec;
                      s.javaDump( parent );
                    }
                }
            }
        }

    }

  public boolean javaHasHolder ()
    {
      return true;
    }

  public boolean javaHasHelper ()
    {
      return true;
    }

  private void javaDump( String parent )
    {

      JavaComponent jc = new JavaComponent( this );
      String id = javaId();
      // Nested member structs are written before openFile, and each nested javaDump closes
      // JAVA_CUR when it finishes. Their output is therefore complete before this class's file is
      // opened on the same stream.
      subStructs( id );

      jc.openFile( Snode.JAVA_CUR );

      String start = ( (getType() == 68) ?
                       " extends org.omg.CORBA.UserException" : "" );

      Println( Snode.JAVA_CUR, "public final class " + id + start + Snode.nl + '{' );

      // INSTANCE VARIABLES
      Println( Snode.JAVA_CUR, Snode.lev2 + "// instance variables" );

      // There are five accumulators, indexed by Snode constants. Each starts as "" so that
      // TypedList.javaDump can fill them with field declarations, read code, write code,
      // constructor parameters and constructor body.
      String ops[] = new String[5];
      ops[Snode.JAVA_MEMBERS] = ops[Snode.JAVA_READ_FUNC] = ops[Snode.JAVA_WRITE_FUNC] = ops[Snode.JAVA_CONSTR_VARS] = ops[Snode.JAVA_CONSTR_CODE] = "";

      this.setLevel( 3 );

      if( children != null )
        {
          Enumeration e = children.elements();
          while(e.hasMoreElements())
            {
              Snode n = (Snode)e.nextElement();
              if( n.getType() == 6 )
                {
                  // javaDump() fills ops with the member's output
                  TypedList tl = (TypedList)n;
                  tl.javaDump( ops );
                }
            }
        }

      // All member fields print together after the walk, because the constructor and helper text
      // for the same members comes from that same single pass.
      Println( Snode.JAVA_CUR, ops[Snode.JAVA_MEMBERS] );

      // CONSTRUCTOR
      Println( Snode.JAVA_CUR, Snode.lev2 + "// constructors" );

      // EMPTY CONSTRUCTOR
      Println( Snode.JAVA_CUR, Snode.lev2 + "public " + id + "() {} " );

      // CONSTRUCTOR WITH ARGS, unless there are none (an empty exception): it would repeat the
      // empty one
      if( !ops[Snode.JAVA_CONSTR_VARS].equals( "" ) )
        {
          // The constructor's parameters and assignments come from the JAVA_CONSTR slots filled by
          // the members.
          Println( Snode.JAVA_CUR, Snode.lev2 + "public " + id + "( " + ops[Snode.JAVA_CONSTR_VARS] + " )" );
          Println( Snode.JAVA_CUR, Snode.lev2 + '{' + Snode.nl + ops[Snode.JAVA_CONSTR_CODE] + Snode.nl +
                   Snode.lev2+ '}' );
        }

      // CLOSE STRUCT
      Println( Snode.JAVA_CUR, '}' );
      closeOutput( Snode.JAVA_CUR );

      // CREATE HOLDER AND HELPER FILES
      jc.makeHolder( this, this );
      // The text returned by makeHelper is handed to javaHelper, which prints it first. It then
      // adds the type, read and write methods, using the read and write code gathered from the
      // members.
      javaHelper( jc.makeHelper( this, this ), ops[Snode.JAVA_READ_FUNC], ops[Snode.JAVA_WRITE_FUNC] );

    }

  public void javaOut( int level )
    {
      javaDump( "" );
    }

  /**
   * Builds the Java text that creates this type's TypeCode: a StructMember array, followed by a
   * create_struct_tc or create_exception_tc call that receives it.
   */
  private String javaTypeFunc ()
    {

      String op = "";
      int numMembers = 0;

      if( children != null )
        {
          Enumeration e = children.elements();
          while( e.hasMoreElements() )
            {
              Snode n = (Snode)e.nextElement();
              if( n.getType() != 6 ) continue;
              TypedList tl = (TypedList)n;
              StringHolder s = new StringHolder( "" );
              // numMembers is threaded through each call, which returns the updated count and puts
              // its code in s. For example, if the members bring the count to 3, the array below
              // is sized 3.
              numMembers = tl.javaStructTypeCode( 4, numMembers, s );
              op += s.value;
            }
        }

      String tcType = ( (getType() == 68) ?
                        "exception" : "struct" );

      // id() supplies the repository id argument and getId() supplies the quoted name.
      return ( Snode.javaTypeFuncPfx         + Snode.lev4 +
               Snode.CORBA_PKG               + ".StructMember[] members = new " +
               Snode.CORBA_PKG               + ".StructMember[ " + numMembers + " ] ;" +
               Snode.nl                      + op + Snode.lev4 +
               "_er_type = _er_orb().create_" + tcType + "_tc( id(), \"" +
               getId()           + "\", members ) ;"         + Snode.nl +
               Snode.javaTypeFuncSfx  );

    }

  /**
   * Writes the rest of the helper: the prefix from makeHelper, the type function, then a read
   * method and a write method. The two methods must mirror each other step for step so that a
   * written value reads back the same.
   */
  private void javaHelper( String op, String read, String write )
    {
      int stream = Snode.JAVA_HELPER;
      String tid = javaTypeId( false );

      // EXTRA METHODS THAT ARE PART OF HELPERS
      Println( stream, op );
      Println( stream, javaTypeFunc()                        );
      Println( stream, Snode.javaHelperReadWriteFuncPrefix(tid, false) );

      // ONLY EXCEPTIONS CHECK FOR ID
      if( getType() == 68 )
        {
          // An exception carries its repository id first on the wire. The read side consumes that
          // id and rejects a mismatch with MARSHAL before reading any members.
          Println( stream, (Snode.lev3 + "if ( ! _er_input.read_string().equals( id() ) )" +
                       Snode.nl      + Snode.lev4 +
                       "throw new org.omg.CORBA.MARSHAL( \"Bad repository id in \" + id() ) ;" +
                       Snode.nl) );
        }

      // CREATE A NEW INSTANCE
      Println( stream, (Snode.lev3 + tid + " v = new " + tid + "() ;" + Snode.nl) );

      // READ INSTANCE VARIABLES
      Println( stream, read                                                               );

      // RETURN INSTANCE
      Println( stream, Snode.lev3 + "return v ;"                                         );
      Println( stream, (Snode.lev2 + '}' + Snode.nl)                                     );

      // WRITE METHOD
      Println( stream, Snode.javaHelperReadWriteFuncPrefix(tid, true) );

      // ONLY EXCEPTIONS WRITE TYPE ID
      if( getType() == 68 )
        {
          // This matches the id check in the read method; without it, reading an exception would
          // consume its first member as the id.
          Println( stream, Snode.lev3 + "_er_output.write_string( id() ) ;" );
        }

      Println( stream, write );
      Println( stream, (Snode.lev2 + '}' + Snode.nl + '}') );
      closeOutput( stream );
    }

  // C STUFF
  //////////

  private String fname( String cid, String suffix )
    {
      // Every C read and write function takes the marshalling buffer and a pointer to the struct,
      // and is named cid plus the suffix.
      return ( "void " + cid + suffix +
               "( CORBA_Dbuff * _b, struct " + cid + " * s )" );
    }

  public void cDump( int level )
    {

      String prefix = Snode.pfx(level);

      // Fixed-type and sequence helpers are emitted before the struct text begins.
      cDoFixed( level, IdlArgs.C );
      cDoSequences( level );

      // Take care of TypeDef
      boolean inStruct = (getParentType() == 65);

      // A struct nested in another struct (parent type 65) is declared inline, without a typedef.
      if( !inStruct ) print( Snode.nl + prefix + "typedef " );

      String cid = cId();
      print( "struct " + cid + Snode.nl + prefix + '{' + Snode.nl );

      String free = "";

      // An exception may have no members; it still gets its read and write functions.
        {
          // This block runs unconditionally, so a struct or exception with no members still gets
          // read and write functions, with empty bodies.
          Enumeration e = childElements();
          int dim = 0;
          int freeDim = 0;
          String read = "", write = "";

          while( e.hasMoreElements() )
            {
              Snode n = (Snode)e.nextElement();

              if( n.getType() != 6 ) continue;

              n.cDump( level + 1 );

              TypedList tl = (TypedList)n;

              // dim tracks the deepest array among all members, so a single set of loop variables
              // serves both the read and the write bodies. For example, members with 2 and 3
              // dimensions give loop variables for 3.
              int d = tl.largestArrayDimensions();
              if( d > dim ) dim = d;

              String f = tl.freeFunc( IdlArgs.C, 2, "s->" );
              if( !f.equals("") )
                {
                  free += f;
                  // freeDim counts only members that produced free code, since only their loops
                  // appear in the free function.
                  if( d > freeDim ) freeDim = d;
                }

              write += tl.rwFunc( true, IdlArgs.C, 2, "s->" );
              read  += tl.rwFunc( false, IdlArgs.C, 2, "s->" );
              println( " ;" );
            }

          String loopVars = "";
          if( dim > 0 ) loopVars = Array.cLoopVars( dim );

          String wFunc = fname( cid, "_write" ), rFunc = fname( cid, "_read" );
          Println( Snode.C_CODE, (wFunc + Snode.nl + '{' + Snode.nl + loopVars + write +
                       Snode.nl + '}' + Snode.nl) );
          Println( Snode.C_CODE, (rFunc + Snode.nl + '{' + Snode.nl + loopVars + read +
                       Snode.nl + '}' + Snode.nl) );
          Println( Snode.C_IHDR, (wFunc + " ;" + Snode.nl + rFunc + " ;" + Snode.nl) );

          // loopVars is recomputed for the free code; if no freeing member has arrays it becomes
          // "", even when dim was positive.
          if( freeDim > 0 ) loopVars = Array.cLoopVars( freeDim );
          else loopVars = "";

          free = loopVars + free;
        }


      print( prefix + "}" );

      // Is this an autonomous type declaration or is it a member of an
      // enclosing struct type-spec?
      if( !inStruct )
        {
          // Only a top-level typedef gets its name after the brace and its own free and alloc
          // functions. A nested struct leaves the declarator to the enclosing member.
          println( ' ' + cid + " ;" );
          cFreeFunc( free );
          cAllocFunc();
        }

      if( getType() == 68 )
        {
          // An exception also gets a #define from one exceptionId form to the other.
          println( Snode.nl + "#define " + exceptionId(false) + " " +
                   exceptionId(true) );
        }

    }


  /**
   * Counts anonymous member types by summing each member's count, using the namespace found from
   * the parent node. With no children the answer is 0.
   */
  public int anonMembers ()
    {
      if( children == null ) return 0;

      int num = 0;
      Snode namespace = ((Snode)getParent()).findCurrentNameSpace();

      Enumeration e = children.elements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();

          if( n.getType() != 6 ) continue;

          TypedList tl = (TypedList)n;
          num += tl.anonMembers( namespace, this );
        }
      return num;
    }

  /**
   * Builds the C type-code data in declaration order: the member array, then a sequence that
   * points to it, then the TypeCode that points to the sequence, then whatever the superclass
   * adds. The member array text comes first in the result because the later definitions refer to
   * it.
   */
  public String cGenTypeCode( int mode )
    {
      StringHolder typeCode = new StringHolder( "" );
      int members = 0;

      String cid = cId();
      typeCode.value = ( "static CORBA_StructMember " + cid  + "_tc_m[] = " +
                         Snode.nl + '{' + Snode.nl );
      Enumeration e = childElements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();

          if( n.getType() != 6 ) continue;

          TypedList tl = (TypedList)n;

          // members is the running total returned by cGenStructTypeCode, so a comma is written
          // only once an entry exists, which keeps separators between entries only.
          if( members > 0 )
            {
              typeCode.value += ',' + Snode.nl;
            }

          members += tl.cGenStructTypeCode( mode, typeCode );
        }
      typeCode.value += (Snode.nl + "} ;" + Snode.nl + Snode.nl);
      // The sequence records the final count next to the array name, for example "{ 2, X_tc_m }"
      // for two members.
      String s = ( "static CORBA_StructMemberSeq " + cid  + "_tc_m_seq" +
                   " = { "      + members   + ", " + cid +
                   "_tc_m } ;" + Snode.nl + Snode.nl );

      String baseType = ( getType() == 68 ?
                          "except" : "struct" );
      s += ( "static CORBA_TypeCode " + cid  + "_tc = " + Snode.nl +
             '{'                      + Snode.nl +
             Snode.lev2               + "CORBA_tk_" + baseType       + "," +
             Snode.nl +
             Snode.lev2               + repositoryId()     + ','  + Snode.nl +
             Snode.lev2               + '"' + cppId()   + "\","       +
             Snode.nl + Snode.lev2    + '&' + cid  + "_tc_m_seq"     + Snode.nl +
             "} ;" + Snode.nl + Snode.nl );

      s += super.cGenTypeCode( mode );

      return typeCode.value + s;
    }

    public String cppCopy( TypeSpec t, String tgt, String src, int level )
      {
        // Copying delegates to the generated Copy method of the source, passing the target's
        // address.
        return Snode.pfx(level) + src + ".Copy( &" + tgt + " ) ;" + Snode.nl;
      }

  /**
   * Prints the C++ class or struct declaration while the member dumps fill four function bodies.
   * Those bodies are then closed and sent to C_CODE along with the type code. The method returns
   * an empty string because all of its output goes through print calls.
   */
  public String cppDump( int level )
    {

      String prefix = Snode.pfx(level), pf2 = Snode.pfx( level + 1 );
      String id = cppId();
      cppFullId();
      boolean exception = (getType() == 68);

      println( TypeCodeFunc( IdlArgs.CPP, level ) );
      if( exception )
        {
          // EXCEPTION DUMP
          println( (prefix + "class " + id + " : public CORBA::UserException " +
                   Snode.nl + prefix + '{') );
          println( prefix + "public:" );
          println( (pf2 + id + "() : CORBA::UserException( " +
                    repositoryId() + " ) {}") );
          // The copy constructor copies the base part and then fills in the members through Copy.
          println( (pf2 + id + "( const " + id + " & e ) : " +
                    "CORBA::UserException( e ) { e.Copy( this ) ; }") );
          println( pf2 + "void _raise() { throw *this ; }" );
        }
      else
        {
          println( (prefix + "struct " + id + Snode.nl + prefix + '{') );
        }

      StringHolder writeF = new StringHolder( "" );
      StringHolder readF  = new StringHolder( "" );
      StringHolder copyF  = new StringHolder( "" );
      StringHolder deleteF= new StringHolder( "" );

      println( cppFuncInit(writeF, readF, copyF, deleteF, level) );

      if( children != null )
        {
          Enumeration e = children.elements();
          while( e.hasMoreElements() )
            {
              Snode n = (Snode)e.nextElement();
              if( n.getType() != 6 ) continue;

              TypedList tl = (TypedList)n;
              TypeSpec t = tl.typeSpec;
              // Member types of these kinds (65 to 69) are declared inline in the enclosing class,
              // before the member that uses them.
              switch( t.getType() )
                {
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                  t.cppDump( level + 1);
                  break;
                }

              tl.cppDump( null, writeF, readF, copyF, deleteF, level+1 );
              println( " ;" );
            }
        }

      // TIE OFF FUNCTIONS
      writeF.value = ( writeF.value +
                       Snode.lev2 + "return _er_os ;" + Snode.nl +
                       '}' + Snode.nl );
      readF.value  = ( readF.value  +
                       Snode.lev2 + "return _er_is ;" + Snode.nl +
                       '}' + Snode.nl );
      // Copy only needs its closing brace, while write and read also return their stream; deleteF
      // is printed as the members left it.
      copyF.value  += ( '}' + Snode.nl );

      Println( Snode.C_CODE, writeF.value );
      Println( Snode.C_CODE, readF.value  );
      Println( Snode.C_CODE, copyF.value  );
      Println( Snode.C_CODE, deleteF.value);

      // TYPECODE
      String s = cGenTypeCode( IdlArgs.CPP );
      Println( Snode.C_CODE, s );

      println( prefix + "} ;" );
      println();

      // Take care of `Any' insertion operator
      boolean inStruct = (getParentType() == 65);
      // The Any insertion operator is generated only for top-level types; its declaration is
      // printed here and its body goes to C_CODE.
      if( !inStruct )
        {
          StringHolder anyF = new StringHolder( "" );
          println( cppAny(anyF, level) );
          Println( Snode.C_CODE, anyF.value );
        }

      // VAR TYPE WRAPPER CLASS
      print( cppVarDump( level, id ) );
      println( prefix + "} ;" );

      return "";
    }

}
