/*
 * Models an IDL enum in the parse tree and writes it out in each back end: IDL text, a C enum with
 * marshalling functions, a C++ enum with its type code and Any operators, and a Java class with
 * holder and helper. The enumerators are the node's children, so each one's position is its value.
 * ordinal() gives that value to constant expressions, and the Java constants and the C, C++ and
 * Java streams all carry it as a long. The parser creates the node in enumType, places it with
 * declare, then adds the enumerators one by one through addMember.
 */
import java.util.Enumeration;

import org.omg.CORBA.StringHolder;

/**
 * An enum declaration node. Its only children are its enumerators (Enum.Member), in declaration
 * order; an enumerator's value is its index.
 */
public class Enum extends TypeSpec
{
  /**
   * One enumerator. C keeps the inherited M_E_A; C++ places it in the enum's enclosing scope and
   * Java inside the enum's class.
   */
  public static class Member extends Snode
  {
    public Member( Token tk )
      {
        super( tk );
      }

    public String javaFullName()
      {
        // Appends the enumerator's Java id, after a dot, to the enum's full Java name.
        return ((Enum)getParent()).javaFullName() + "." + javaId();
      }

    public String cppFullId()
      {
        String p = ((Enum)getParent()).cppFullPath();
        // With an empty enclosing path the id stands alone; otherwise the two are joined with ::,
        // so path M and id RED give M::RED.
        return p.equals( "" ) ? cppId() : p + "::" + cppId();
      }
  }

  public Enum( Token tk )
    {
      super( tk, 66 );
    }

  /** Adds an enumerator; a non-null result is the existing one of that name. */
  public Snode addMember( Token tk )
    {
      return addUniqueChild( new Member( tk ) );
    }

  /** The enumerator's value, or -1 if it is not one of ours. */
  public int ordinal( Snode enumerator )
    {
      // indexOf counts from 0 in declaration order, so B in enum { A, B, C } yields 1. The
      // parser's primaryExpr uses this value for an enumerator named in a constant expression or a
      // case label.
      return ( children == null ) ? -1 : children.indexOf( enumerator );
    }

  public boolean isEnum ()
    {
      return true;
    }

  public boolean javaHasHolder ()
    {
      return true;
    }

  public boolean javaHasHelper ()
    {
      return true;
    }

  // IDL
  //////

  public void dump( int level )
    {
      String prefix = Snode.pfx( level ), pf2 = Snode.pfx( level + 1 );

      // A nested enum starts on the current line and ends without " ;"; a top-level one gets a
      // blank line before it and " ;" after.
      if( !isNestedType() ) print( Snode.nl + prefix );

      print( "enum " + getId() + Snode.nl + prefix + '{' + Snode.nl );

      Enumeration e = childElements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();
          // hasMoreElements is checked after the node is taken, so every enumerator except the
          // last gets a comma.
          print( pf2 + n.getId() + ( e.hasMoreElements() ? "," : "" ) + Snode.nl );
        }

      print( prefix + "}" + ( isNestedType() ? "" : " ;" + Snode.nl ) );
    }

  // C STUFF
  //////////

  // Inside a struct, an exception or a union member the enum is printed inline, without typedef;
  // a union's own switch enum gets the full typedef ahead of the union.
  private boolean cInline()
    {
      switch( getParentType() )
        {
        case 65:
        case 68:
          return true;
        case 67:
          // Inside a union, the enum is inline unless it is the union's own switch type.
          return ((Union)getParent()).switchType.typeSpec != this;
        }
      return false;
    }

  private String fname( String cid, String suffix )
    {
      // For cid Color and suffix _write this gives void Color_write( CORBA_Dbuff * _b, enum Color
      // * s ). The same text heads the definition and, followed by " ;", forms the prototype.
      return ( "void " + cid + suffix +
               "( CORBA_Dbuff * _b, enum " + cid + " * s )" );
    }

  public void cDump( int level )
    {
      String prefix = Snode.pfx( level ), pf2 = Snode.pfx( level + 1 );
      String cid = cId();
      boolean inline = cInline();

      // Only a non-inline enum is wrapped as typedef enum cid { ... } cid ; an inline one prints
      // just enum cid { ... }.
      if( !inline ) print( Snode.nl + prefix + "typedef " );

      print( "enum " + cid + Snode.nl + prefix + '{' + Snode.nl );

      Enumeration e = childElements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();
          print( pf2 + n.cId() + ( e.hasMoreElements() ? "," : "" ) + Snode.nl );
        }

      print( prefix + "}" );
      if( !inline ) println( ' ' + cid + " ;" );

      // sequence<E> and typedef macros name these; an enum travels as a long.
      String wFunc = fname( cid, "_write" ), rFunc = fname( cid, "_read" );
      // The write function passes *s to CORBA_long_write. The read function reads straight into
      // the enum's storage through a CORBA_long pointer cast.
      Println( Snode.C_CODE, ( wFunc + Snode.nl + '{' + Snode.nl +
                    Snode.lev2 + "CORBA_long_write( _b, *s ) ;" + Snode.nl +
                    '}' + Snode.nl ) );
      Println( Snode.C_CODE, ( rFunc + Snode.nl + '{' + Snode.nl +
                    Snode.lev2 + "CORBA_long_read( _b, ( CORBA_long * )s ) ;" + Snode.nl +
                    '}' + Snode.nl ) );
      Println( Snode.C_IHDR, ( wFunc + " ;" + Snode.nl + rFunc + " ;" + Snode.nl ) );
    }

  // C++ STUFF
  ////////////

  public String cGenTypeCode( int mode )
    {
      String cid = cId();
      String names = "";
      int members = 0;

      Enumeration e = childElements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();
          // members counts enumerators while names is built. For enumerators A and B, names
          // becomes "A", "B" and the member sequence is { 2, <cid>_tc_e }.
          names += ( members > 0 ? ", " : "" ) + '"' + n.getId() + '"';
          members++;
        }

      String s = ( "static char * " + cid + "_tc_e[] = { " + names + " } ;" +
                   Snode.nl + Snode.nl );
      s += ( "static CORBA_EnumMemberSeq " + cid + "_tc_e_seq = { " + members + ", " +
             cid + "_tc_e } ;" + Snode.nl + Snode.nl );
      s += ( "static CORBA_TypeCode " + cid + "_tc = " + Snode.nl +
             '{' + Snode.nl +
             Snode.lev2 + "CORBA_tk_enum," + Snode.nl +
             Snode.lev2 + repositoryId() + ',' + Snode.nl +
             Snode.lev2 + '"' + cppId() + "\"," + Snode.nl +
             Snode.lev2 + '&' + cid + "_tc_e_seq" + Snode.nl +
             "} ;" + Snode.nl + Snode.nl );

      return s + super.cGenTypeCode( mode );
    }

  public String cppWriteOut( TypeSpec t, String id, int level )
    {
      // The value goes onto _er_os cast to CORBA::Long, the same long the C back end writes.
      return Snode.pfx( level ) + "_er_os << ( CORBA::Long )" + id + " ;" + Snode.nl;
    }

  public String cppReadIn( TypeSpec t, String id, int level )
    {
      // The braces scope the _er_e temporary, so several enum reads at the same level do not
      // redeclare it. The long that was read is cast back to the enum's C++ type.
      return ( Snode.pfx( level ) + "{ CORBA::Long _er_e ; _er_is >> _er_e ; " +
               id + " = ( " + cppTypeId() + " )_er_e ; }" + Snode.nl );
    }

  // The inherited by-value insertion casts to the enum itself and would call itself.
  public String cppAny( StringHolder anyF, int level )
    {
      String prefix = Snode.pfx( level );
      String fid = cppFullId();
      String ns = cppNameSpace();
      String friend = namespace_friend();

      String ins = "operator<<=( CORBA::Any & any, const " + fid + " & v )";
      String ext = "operator>>=( const CORBA::Any & a, " + fid + " & v )";

      // The definitions go into anyF, qualified with the namespace ns, while the returned text
      // holds only their declarations with the friend prefix. Insertion stores the value as a
      // long, then sets the Any's type to this enum's type code.
      anyF.value += ( "void " + ns + ins + Snode.nl + '{' + Snode.nl +
                      Snode.lev2 + "any <<= ( CORBA::Long )v ;" + Snode.nl +
                      Snode.lev2 + "any.setType( " + fid + "_type() ) ;" + Snode.nl +
                      '}' + Snode.nl + Snode.nl );
      anyF.value += ( "CORBA::Boolean " + ns + ext + Snode.nl + '{' + Snode.nl +
                      Snode.lev2 + "( void )a ;" + Snode.nl +
                      Snode.lev2 + "( void )v ;" + Snode.nl +
                      Snode.lev2 + "return CORBA::FALSE ;" + Snode.nl +
                      '}' + Snode.nl + Snode.nl );

      return ( prefix + friend + "void " + ins + " ;" + Snode.nl + Snode.nl +
               prefix + friend + "CORBA::Boolean " + ext + " ;" + Snode.nl );
    }

  public String cppDump( int level )
    {
      String prefix = Snode.pfx( level ), pf2 = Snode.pfx( level + 1 );

      println( TypeCodeFunc( IdlArgs.CPP, level ) );

      println( prefix + "enum " + cppId() + Snode.nl + prefix + '{' );
      Enumeration e = childElements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();
          println( pf2 + n.cppId() + ( e.hasMoreElements() ? "," : "" ) );
        }
      println( prefix + "} ;" );

      // The static <cid>_tc precedes every use of &<cid>_tc.
      Println( Snode.C_CODE, cGenTypeCode( IdlArgs.CPP ) );

      // No Any operators inside a struct or exception body, as for Struct.
      int pt = getParentType();
      if( pt != 65 && pt != 68 )
        {
          StringHolder anyF = new StringHolder( "" );
          println( cppAny( anyF, level ) );
          Println( Snode.C_CODE, anyF.value );
        }

      // Everything is printed directly, so the returned string is empty.
      return "";
    }

  // IDL TO JAVA STUFF
  ////////////////////

  public void javaOut( int level )
    {
      if( children == null ) internalError( "Empty enum" );

      JavaComponent jc = new JavaComponent( this );
      String id = javaId();
      String value = Snode.varPrefix + "value";
      String none = Snode.varPrefix + "none";

      jc.openFile( Snode.JAVA_CUR );

      Println( Snode.JAVA_CUR, "public final class " + id + Snode.nl + '{' );
      Println( Snode.JAVA_CUR, Snode.lev2 + "private int " + value + " ;" + Snode.nl );

      String cases = "";
      int i = 0;
      Enumeration e = children.elements();
      while( e.hasMoreElements() )
        {
          String jid = ((Snode)e.nextElement()).javaId();
          // i counts from 0 in step with the children, so each _X constant equals ordinal(). For
          // enum { RED, GREEN } this gives _RED = 0 and _GREEN = 1, and cases maps 0 to RED and 1
          // to GREEN.
          Println( Snode.JAVA_CUR, Snode.lev2 + "public static final int _" + jid + " = " + i + " ;" );
          Println( Snode.JAVA_CUR, Snode.lev2 + "public static final " + id + " " + jid +
                   " = new " + id + "( _" + jid + " ) ;" );
          cases += Snode.lev4 + "case _" + jid + " : return " + jid + " ;" + Snode.nl;
          i++;
        }

      // from_int( -1 ) is a union's default discriminator, compared by reference.
      Println( Snode.JAVA_CUR, Snode.lev2 + "private static final " + id + " " + none +
               " = new " + id + "( -1 ) ;" + Snode.nl );

      Println( Snode.JAVA_CUR, Snode.lev2 + "public int value() { return " + value + " ; }" + Snode.nl );

      // from_int takes the ordinals and -1 only; any other value, such as 5 for a two-member enum,
      // throws BAD_PARAM.
      Println( Snode.JAVA_CUR, Snode.lev2 + "public static " + id + " from_int( int value )" + Snode.nl +
               Snode.lev2 + '{' + Snode.nl +
               Snode.lev3 + "switch( value )" + Snode.nl +
               Snode.lev3 + '{' + Snode.nl +
               cases +
               Snode.lev4 + "case -1 : return " + none + " ;" + Snode.nl +
               Snode.lev4 + "default : throw new org.omg.CORBA.BAD_PARAM() ;" + Snode.nl +
               Snode.lev3 + '}' + Snode.nl +
               Snode.lev2 + '}' + Snode.nl );

      Println( Snode.JAVA_CUR, Snode.lev2 + "private " + id + "( int value ) { " + value + " = value ; }" );
      Println( Snode.JAVA_CUR, '}' );
      closeOutput( Snode.JAVA_CUR );

      // The holder and helper are made after the class file is closed, using the same
      // JavaComponent.
      jc.makeHolder( this, this );
      javaHelper( jc.makeHelper( this, this ) );
    }

  private String javaTypeFunc()
    {
      String names = "";
      Enumeration e = childElements();
      while( e.hasMoreElements() )
        {
          Snode n = (Snode)e.nextElement();
          // The separator follows every name except the last, and the order is the declaration
          // order the _X constants use.
          names += '"' + n.getId() + '"' + ( e.hasMoreElements() ? ", " : "" );
        }

      // create_enum_tc gets the repository id from id() and the IDL name from getId().
      return ( Snode.javaTypeFuncPfx + Snode.lev4 +
               "java.lang.String[] members = { " + names + " } ;" + Snode.nl + Snode.lev4 +
               "_er_type = _er_orb().create_enum_tc( id(), \"" + getId() + "\", members ) ;" +
               Snode.nl + Snode.javaTypeFuncSfx );
    }

  private void javaHelper( String op )
    {
      int stream = Snode.JAVA_HELPER;

      Println( stream, op );
      Println( stream, javaTypeFunc() );

      Println( stream, Snode.javaHelperReadWriteFuncPrefix( javaTypeId( false ), false ) );
      // read turns the long back into the matching instance through from_int, and write sends
      // value(), so the long on the wire is the ordinal.
      Println( stream, Snode.lev3 + "return " + javaTypeId( true ) +
               ".from_int( _er_input.read_long() ) ;" );
      Println( stream, Snode.lev2 + '}' + Snode.nl );

      Println( stream, Snode.javaHelperReadWriteFuncPrefix( javaTypeId( false ), true ) );
      Println( stream, Snode.lev3 + "_er_output.write_long( v.value() ) ;" );
      Println( stream, Snode.lev2 + '}' + Snode.nl + '}' );
      closeOutput( stream );
    }
}
