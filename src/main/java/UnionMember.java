/*
 * Generates the Java and C++ source for one union branch: the first child declarator, guarded by
 * one or more case labels. Labels are collected by the constructor and addLabel, and every emitter
 * walks them newest first. javaDump and javaTypeFunc produce the Java field, accessors, read/write
 * switch cases and TypeCode member entries. cppDump fills the C++ field, case bodies and TypeCode
 * table through StringHolders owned by the caller. Each emitter returns early when there are no
 * children, and the parent must be a Union because the switch type and default value come from it.
 */
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public class UnionMember extends TypedList 
{
    /**
     * Case labels as Calc nodes, stored newest first.
     */
    private Vector labels;
    public static final String CPP_UNION_NAME = "_er_U.";

    public UnionMember( Calc label ) {
	this.setType( 10 );
	// The member takes the id of its first label.
	setId( label.getId() );
	labels = new Vector();
	addLabel( label );
    }

    public void addLabel( Calc label ) {
	// Prepending reverses the order: labels added as 1 and then 2 enumerate as 2, 1, so the label
	// added last drives the one-argument setter in javaDump.
	labels.insertElementAt( label, 0 );
    }

    public int num() { 
	return labels.size(); 
    }


    public Union getDad() {
	// The cast assumes the parent is a Union; any other parent throws ClassCastException.
	return ( Union ) getParent();
    }

    private TypeSpec getSwitchType() {
	Union u = getDad();
	return u.switchType.typeSpec;
    }

    public Enumeration getLabels() {
	return labels.elements();
    }

    /**
     * Builds one braced block at level 4 that passes the value through a temporary. When writing,
     * it loads the temporary from the getter pref+jid() and then marshals it. When reading, it
     * unmarshals the temporary and then passes it to the setter pref+jid( tmp ).
     */
    protected String javaRW( boolean write, String pref, String jid, Snode s, String type ) {
	setLevel( 4 );
	String f = pfx() + '{' + nl;
	String tmp = getTmpVar( );
	incLevel();

	if ( write )
	    f += pfx() + type + " " + tmp + " = " + pref + jid + "() ;" + nl + pfx(); 
	else
	    f += pfx() + type + " " + tmp + " ;" + nl + pfx(); 

	if ( s.isArray() ) {
	    Array a = ( Array ) s;
	    f += a.javaMarshal( typeSpec, write, "", tmp );
	}
	else
	    f += typeSpec.javaMarshal( write, "", tmp );

	if ( ! write ) {
	    f += nl + pfx() + pref + jid + "( " + tmp + " ) ;" ;
	}

	decLevel();
	return f + nl + pfx() + '}';
    }

    public void javaDump( String op[], TypeSpec switchType, long def ) {
	String jtId = typeSpec.javaTypeId( true );
	String tsId = switchType.javaTypeId( true );
	String str = "";
	boolean isEnum = switchType.isEnum();

	// A member with no declarator emits nothing.
	if ( children == null )
	    return;

	Enumeration e = children.elements();
	// Only the first child is used; its id names the Java field and its accessors.
	Snode n = ( Snode ) e.nextElement();
	String jid = n.javaId();

	if ( n.isArray() ) {
	    Array a = ( Array ) n;
	    jtId += a.javaArrayDecl( false );
	}

	setLevel( 3 );
	op[JAVA_MEMBERS] += nl + lev2 + "private " + jtId + " _" + jid + " ;" + nl;
	e = getLabels( );
	String accessFunc = "";

	for ( int i = 0; e.hasMoreElements(); i++ ) {
	    Calc label = ( Calc ) e.nextElement();
	    String caseLabel = label.getId(),
		s = caseLabel,
		init;

	    boolean defCase = s.equals( "default" );

	    // A non-default label becomes a case, qualified as Type._label for enum switches. The
	    // default label gets no case keyword.
	    if ( ! defCase ) {
		if ( isEnum )
		    s = tsId + "._" + caseLabel;

		s = "case " + s ;
	    }

	    // The default value is from_int( -1 ) for enums and the def argument otherwise.
	    if ( defCase ) {
		if ( isEnum )
		    init = "from_int( -1 )";
		else
		    init = "" + def;
	    }
	    else
		init = caseLabel;
		
	    str += nl + lev4 + s + " :";

	    // Example: label 3 with switch type int gives ( int )3; label RED with enum type Color
	    // gives Color.RED.
	    if ( isEnum )
		init = tsId + '.' + init;
	    else
		init = "( " + tsId + " )" + init;

	    // The first label sets the discriminator in the one-argument setter and opens the getter's
	    // guard.
	    if ( i == 0 ) {
		accessFunc += nl + lev2 + "public " + jtId + " " + jid + "()" + nl + lev2 + '{' + nl;
		accessFunc += lev3 + "if ( ( " + Snode.javaDiscrim + " != " + init + " )" ;
		op[JAVA_MEMBERS] += nl + lev2 + "public void " + jid + "( " + jtId + " value )" + nl + lev2 + '{' + nl + lev3;
		op[JAVA_MEMBERS] += Snode.javaDiscrim + " = " + init + " ; " + nl;
		op[JAVA_MEMBERS] += lev3 + '_' + jid + " = value ; " + nl + lev2 + '}' + nl;
	    }
	    else if ( i == 1 ) {
		op[JAVA_MEMBERS] += nl + lev2 + "public void " + jid + "( " + "int discriminator, " + jtId + " value )" + nl + lev2 + '{' + nl + lev3;
		if ( isEnum )
		    op[JAVA_MEMBERS] += Snode.javaDiscrim + " = " + tsId + ".from_int( discriminator ) ; " + nl;
		else
		    op[JAVA_MEMBERS] += Snode.javaDiscrim + " = ( " + tsId + " )discriminator ;" + nl;
		op[JAVA_MEMBERS] += lev3 + '_' + jid + " = value ; " + nl + lev2 + '}' + nl;
	    }

	    // Each further label adds an && term, so the getter throws BAD_OPERATION only when the
	    // discriminator matches no label. For example, labels 1 and 2 give ( d != ( int )1 ) && (
	    // d != ( int )2 ).
	    if ( i != 0 )
		accessFunc += " &&" + nl + lev4 + "( " + Snode.javaDiscrim + " != " + init + " )" ;
	}

	accessFunc += " )" + nl + lev4 + "throw new " + CORBA_PKG + ".BAD_OPERATION() ;" ;

	accessFunc += nl + nl + lev3 + "return _" + jid + " ;" + nl + lev2 + '}' + nl;

	op[JAVA_MEMBERS] += accessFunc;
	// The same run of case labels precedes both the read and write bodies, so all labels share one
	// marshalling block that ends in break.
	op[JAVA_READ_FUNC] += str + nl;
	op[JAVA_WRITE_FUNC] += str + nl;
	op[JAVA_READ_FUNC] += javaRW( false, "v.", jid, n, jtId );
	op[JAVA_WRITE_FUNC] += javaRW( true, "v.", jid, n, jtId );

	str = nl + lev4 + "break ;" + nl;
	op[JAVA_READ_FUNC] += str;
	op[JAVA_WRITE_FUNC] += str;
    }

    /**
     * Fills one org.omg.CORBA.UnionMember slot per label, starting at index members, and returns
     * the next free index. For example, starting at 2 with three labels fills slots 2 to 4 and
     * returns 5. s.value is replaced, not appended to.
     */
    public int javaTypeFunc( TypeSpec switchType, StringHolder s, int members, int level ) {
	typeSpec.javaTypeId( true );
	String tsId  = switchType.javaTypeId( true );
	String tCast = "( " + tsId + " )";
	String str = "";

	if ( children == null )
	    return members;

	Enumeration e = children.elements();
	Snode n = ( Snode ) e.nextElement();
	String jid = n.javaId();
	e = getLabels( );
	String pfx = pfx( level ), type;

	for ( ; e.hasMoreElements(); members++ ) {
	    Calc label = ( Calc ) e.nextElement();
	    String caseLabel = label.getId();
	    boolean defCase = caseLabel.equals( "default" );
	    // A fresh temporary suffix keeps each label's Any variable distinct.
	    String l = "_er_label_" + getTmpVar( );
		
	    str += lev4 + CORBA_PKG + ".Any " + l + " = _er_orb().create_any() ;" + nl;

	    // The default label is encoded as octet 0.
	    if ( defCase )
		str += pfx + l + ".insert_octet( ( byte )0 ) ;" + nl;
	    else {
		if ( switchType.isEnum() )
		    caseLabel = tsId + "." + caseLabel;
		else    
		    caseLabel = tCast + caseLabel;

		str += pfx + switchType.javaAnyInsert( l, caseLabel )+ nl;
	    }

	    if ( n.isArray() ) {
		Array a = ( Array ) n;
		type = a.java_TypeCode( "_er_orb()" );
	    }
	    else
		type = typeSpec.javaTypeCode( "_er_orb()" );

	    str += pfx + "members[ " + members + " ] = new org.omg.CORBA.UnionMember( \"" + jid + "\", " + l + ", " + type + ", null ) ;" + nl;
	}

	s.value = str;

	return members;
    }

    /**
     * Appends a { label, name, typecode } entry. For arrays, the array TypeCode definition is
     * prepended so that it precedes the table, and the entry refers to it by address.
     */
    private void cGenTypeCode( int mode, StringHolder typeCode, String id, Snode n, TypeSpec t )
    {
	n.cId();
	String cppId = n.cppId(), 
	    pfx = "", s;

	if ( n.isArray() ) {
	    Array a = ( Array )n;
	    StringHolder arrTc = new StringHolder( "" );
	    typeCode.value = a.TypeCode( mode, typeSpec, arrTc ) + nl + typeCode.value;
	    s = "&" + arrTc.value;
	}
	else
	    s = t.TypeCode();

	typeCode.value += lev2 + "{ " + id + ", \"" + cppId + "\", " + s + " }" ;
    }

    /**
     * numMembers and typeCodeF are shared across the union's members. The comma before each entry
     * therefore depends on earlier members, and defaultCase records the table slot of the default
     * label.
     */
    public String cppDump( StringHolder anonArrH, StringHolder anonArrC, StringHolder privateF, StringHolder writeF, StringHolder readF, StringHolder copyF, StringHolder deleteF, StringHolder typeCodeF, IntHolder numMembers, IntHolder defaultCase, int level ) {
	String pprfx = pfx( level + 1 );

	if ( children == null )
	    return "";
		
	String typeCode = "";
	Enumeration e = children.elements();
	Snode n = ( Snode ) e.nextElement();

	privateF.value += pprfx + typeSpec.cppTypeId2() + " " + n.cppDump( level ) + " ; " + nl;
	e = getLabels();
	String caseLabel = "", qualifier = "";
	TypeSpec t;

	if ( n.isArray() )
	    t = ( TypeSpec )n;
	else
	    t = typeSpec;

	// Enum labels are qualified with the enum's full C++ path plus ::.
	TypeSpec st = getSwitchType();

	if ( st.isEnum() ) {
	    qualifier = st.cppFullPath() + "::";
	}

	String id, member, s, firstId = null;

	while ( e.hasMoreElements() ) {
	    Calc label = ( Calc ) e.nextElement();
	    id = label.getId();
	    boolean defCase = id.equals( "default" );

	    if ( defCase ) {
		Union dad = getDad();
		caseLabel += lev3 + "default :" + nl;
		// The index is read before the increment, so it is the default entry's own slot.
		defaultCase.value = numMembers.value;
		id = dad.cppDefault();
	    }
	    else {
		caseLabel += lev3 + "case " + qualifier + id + " :" + nl ;
		id = qualifier + id;
	    }
	    
	    if ( numMembers.value > 0 )
		typeCodeF.value += ',' + nl;

	    cGenTypeCode( IdlArgs.CPP, typeCodeF, id, n, t );
	    numMembers.value++;

	    if ( firstId == null )
		firstId = id;
	}

	// One run of case lines serves all labels, so each generated function gets a single body per
	// member.
	writeF.value += caseLabel;
	readF.value += caseLabel;
	deleteF.value += caseLabel;
	copyF.value += caseLabel;
	id = n.cppId();
	member = CPP_UNION_NAME + id;
	writeF.value += t.cppWriteOut( typeSpec, "v." + member, 3 );
	readF.value += t.cppReadIn( typeSpec, "v." + member, 3 );
	s = t.cppRelease( member, 3 );

	// Non-empty release code is emitted after a // prefix.
	if ( ! s.equals("") )
	    deleteF.value += "// " + s ;

	copyF.value += t.cppCopy( typeSpec, member, "src->" + member, 3 );

	s = lev3 + "break ;" + nl + nl;
	writeF.value += s ;
	readF.value += s ;
	deleteF.value += s ;
	copyF.value += s ;
	// firstId is the first label in enumeration order, which is the union's default id when that
	// label is default.
	return typeSpec.cppUnionFuncPair( level, n, CPP_UNION_NAME, firstId );
    }
}
