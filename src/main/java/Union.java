/*
 * Models an IDL union: the discriminator declaration sits in switchType and the case members are
 * children of node type 10, added through addMember. addMember checks and records labels and
 * advances the shared counters, and addUniqueChild notes an explicit default. After all members
 * are entered, the output methods walk the same children in order. javaOut writes a Java class
 * plus holder and helper, cDump writes a C struct with read/write/free functions, cppDump writes a
 * C++ class with stream operators, a type code table and a _var wrapper, and dump prints the IDL
 * back. The isVariable result is cached in isVar once computed.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Tree node for one union; every method that walks children skips nodes whose type is not 10, so
 * only case members take part.
 */
public class Union extends TypeSpec
{

    /**
     * Holds the discriminator; its typeSpec, or typeSpec.type() for the enum and type code checks,
     * decides how labels are checked and how the discriminator is read and written.
     */
    public TypedList switchType;
    /**
     * Cleared by addUniqueChild; while it stays true, cppDump declares a _default() method in the
     * generated class.
     */
    private boolean implicitDefault;   // true if the default label is missing
    /**
     * Used only as a set: keys are label ids, values are empty strings, and a repeated key makes
     * addMember report a duplicate.
     */
    private Hashtable caseLabels;       // case labels seen so far
    /**
     * Advanced by member.num() after each successful addMember and used there as the starting
     * enumerator index when checking enum labels.
     */
    int number;         // Number of cases exercised so far
    /**
     * Name given to the private member struct at the end of cppDump, which closes vars_<id> as "}
     * _er_U ;".
     */
    public static final String CPP_UNION_NAME = "_er_U";

    /**
     * The switch list starts empty with this union as its parent; the hashtable only sets an
     * initial capacity of 5 and grows as needed.
     */
    public Union( Token tk )
    {
        super( tk , 67 );
        switchType = new TypedList();
        switchType.setParent( this );
        implicitDefault = true;
        caseLabels = new Hashtable(5);
        number = 0;
    }
    // calcDefault should be called after the UnionCases
    // for the UNION are all entered in.
    //
    // Returns the value of the default case, stored
    // as a long so that we can handle unsigned longs
    // as well as longs
    // NOTE:  For enums, the default value is -1.
    private long calcDefault() {
        // Scans every label of every member and keeps max one past the largest value seen, for
        // example labels 0, 3, 1 give 1, then 4, then still 4, so 4 is returned. With no labels,
        // or only negative ones, the result is 0.
        TypeSpec ts = switchType.typeSpec.type();
        if ( ts.isEnum() )
            return -1;
        long max = 0;
        Snode n;
        Enumeration kids = children.elements();
        while ( kids.hasMoreElements() ) {
            n = (Snode) kids.nextElement();
            // only member definitions (node type 10) carry case labels
            if ( n.getType() != 10 )
                continue;
            UnionMember member = (UnionMember) n;
            Enumeration labels = member.getLabels();
            while ( labels.hasMoreElements() ) {
                Calc label = (Calc) labels.nextElement();
                long val = (long) label.getValue();
                if ( val >= max )
                    max = val + 1L;
            }
        }
        return max;
    }

    // Default discriminator value for C++
    public String cppDefault() {
        // For an enum discriminator the result is a cast followed by -1, such as "( T )-1" where T
        // is the enum's C++ type id; otherwise it is the plain number from calcDefault, such as
        // "4".
        TypeSpec ts = switchType.typeSpec.type();
        String s = "";
        if ( ts.isEnum() )
            s += "( " + ts.cppTypeId() + " )";
        return s + calcDefault();
    }

    public boolean isVariable() {
        // isVar acts as a cache: 0 and 1 are settled answers, and any other value makes the member
        // scan below run and store its outcome.
        if ( isVar == 0 )
            return false;
        if ( isVar == 1 )
            return true;

        // One member whose type is variable is enough to make the whole union variable; the scan
        // stops at the first such member.
        Snode n;
        Enumeration e = children.elements();
        while ( e.hasMoreElements() ) {
            n = (Snode) e.nextElement();
            if ( n.getType() != 10 )
                continue;
            TypedList t = (TypedList) n;
            if ( t.typeSpec.isVariable() ) {
                isVar = 1;
                return true;
            }
        }
        isVar = 0;
        return false;
    }

    /**
     * A pointer is needed exactly when the union is variable.
     */
    public boolean requiresPointer() {
        if ( isVariable() )
            return true;
        return false;
    }

    /**
     * Every union is passed by reference as an in argument, regardless of its members.
     */
    public boolean requiresInRef()
    {
	return true ;
    }

    public Snode addUniqueChild( Snode n )
    {
        // Only member nodes whose own id is "default" clear implicitDefault; other children go
        // straight to the base class.
        if ( n.getType() == 10 ) {
            String label = n.getId();
            if ( label.compareTo("default") == 0 )
                implicitDefault = false;
        }
        return super.addUniqueChild( n );
    }

    /**
     * Returns null on success or an error message. When several labels fail, later messages
     * overwrite earlier ones, so only the last is reported.
     */
    public String addMember( UnionMember member )
    {
        String err = null;

        // With an enum discriminator, each label is first matched against the enum before anything
        // is recorded.
        TypeSpec ts = switchType.typeSpec.type();
        if ( ts.isEnum() ) {
            String enumId = ts.getId();
            Enumeration labels = member.getLabels();
            // i counts enumerators already claimed plus the labels of this member. For example,
            // with 3 enumerators and number 2, labels A and B are checked at i=2 and i=3, and B
            // yields the 'already been covered' error.
            int i = number;
            while ( labels.hasMoreElements() ) {
                Calc label = (Calc) labels.nextElement();
                String caseLabel = label.getId();
                if ( i >= ts.getNumChildren() )
                    err = "Illegal case label \"" + caseLabel +
                        "\" : All values in enum " + enumId + " have already been covered ";
                else if ( ! caseLabel.equals("default") ) {
                    // A non-default label must name an enumerator found directly in the enum; a
                    // "default" label within range skips this lookup.
                    Snode inThere = ts.shallowFind( caseLabel , DONT_CARE );
                    if ( inThere == null )
                        err = "Case label \"" + caseLabel + "\" : is a not a member of enum " + enumId;
                }
                i++;
            }
        }
        // Labels are recorded and the member added only if the enum checks passed.
        if ( err == null ) {
            Enumeration labels = member.getLabels();
            String caseLabel = "";
            while ( labels.hasMoreElements() ) {
                Calc label = (Calc) labels.nextElement();
                caseLabel = label.getId();
                // A duplicate sets err but does not stop the loop, and the member is still handed
                // to addUniqueChild below.
                if ( caseLabels.containsKey( caseLabel ) )
                    err = "duplicate case " + caseLabel;
                else
                    caseLabels.put( caseLabel , "" );
            }
            // A non-null return from addUniqueChild means the member was not added, so number is
            // left unchanged; the message names the last label of the member.
            if ( addUniqueChild( member ) != null )
                err = "Can't add case " + caseLabel;
            else
                number += member.num();
        }
        return err;
    }

    public Snode checkUniqueMember( TypedList tl )
    {
        // Compares the first child of tl, its declarator, with the first child of every other
        // member, using equals.
        Snode member = (Snode)tl.getChild(0);
        Enumeration e;
        Snode n;
        if ( children != null ) {
            e = children.elements();
            while ( e.hasMoreElements() ) {
                n = (Snode) e.nextElement();
                if ( n != tl && n.getType() == 10 ) {
                    Snode nd = (Snode)n.getChild(0);
                    if ( nd.equals( member ) )
                        return member;
                }
            }
        }
        // Null means no other member has an equal declarator, including when the union has no
        // children yet.
        return null;
    }

    // Java output
    public void javaOut(int level)
    {
        String id;
        TypeSpec ts;

        if ( children == null )
            internalError( "Empty union" );

        // The default value is computed from all members before any are dumped, and each member's
        // javaDump receives it.
        long def = calcDefault();
        JavaComponent jc = new JavaComponent( this );
        id = javaId();
        ts = switchType.typeSpec;

        String tsId = ts.javaTypeId(true);

        // Output union discriminator, if it is an enum type,
        // so that Java can find the enum
        if ( ts.isEnum() )
            ts.javaOut( 0 );

        // JAVA_CUR must be opened before the class text is printed, and it is closed only after
        // the member text is flushed.
        jc.openFile( JAVA_CUR );
        Println( JAVA_CUR , "public final class " + id + nl + '{' );
        Println( JAVA_CUR , lev2 + "private " + tsId + " " + javaDiscrim + " ;" );
        Println( JAVA_CUR , lev2 + "public " + tsId + " discriminator() { return " + javaDiscrim + " ; }" );

        int i = 0;
        Snode n;
        Enumeration e = children.elements();
        // op[1] contains read statements and
        // op[2] contains write statements
        String[] op = new String[3];
        op[JAVA_MEMBERS] = "";
        String tmp = Snode.getTmpVar();
        // The read side unmarshals the discriminator into a fresh temporary; the write side
        // marshals v.discriminator(). Both then switch on that value.
        op[JAVA_READ_FUNC] = lev3 + tsId + " " + ts.javaMarshal( false , "" , tmp ) + nl + nl;
        String str = "v.discriminator()";
        op[JAVA_WRITE_FUNC] = lev3 + ts.javaMarshal( true , "" , str ) + nl + nl;
        // An enum discriminator is switched on through .value(), so case labels match the enum's
        // integer value.
        if ( ts.isEnum() ) {
            str += ".value()";
            tmp += ".value()";
        }
        op[JAVA_READ_FUNC] += lev3 + "switch( "+ tmp + " )" + nl + lev3 + '{';
        op[JAVA_WRITE_FUNC] += lev3 + "switch( "+ str + " )" + nl + lev3 + '{';
        // Each member appends its field text and its read and write cases into the shared op
        // array.
        while ( e.hasMoreElements() ) {
            n = (Snode) e.nextElement();
            if ( n.getType() != 10 )
                continue;
            UnionMember member = (UnionMember) n;
            member.javaDump( op , ts , def );
        }
        // Cap off the switch statements
        str = lev3 + '}';
        op[ JAVA_READ_FUNC ] += str;
        op[ JAVA_WRITE_FUNC ] += str;

        // op[JAVA_MEMBERS] carries the member declarations, and the appended brace closes the
        // class.
        Println( JAVA_CUR , op[JAVA_MEMBERS] + '}' );

        closeOutput( JAVA_CUR );

        // The holder is made first; the helper gets the completed read and write switch bodies.
        jc.makeHolder( this , this );
        javaHelper( jc.makeHelper( this , this ) , op[JAVA_READ_FUNC] , op[JAVA_WRITE_FUNC] );
    }

    private String javaTypeFunc()
    {
        String op = "";
        Enumeration e;

        Snode n;
        int numMembers;
        // Each member's javaTypeFunc appends its UnionMember entries to s and returns the updated
        // running count. The array size is known only after the loop, so the declaration is built
        // last and the collected entries are placed after it.
        numMembers = 0;
        e = children.elements();
        while ( e.hasMoreElements() ) {
            n = (Snode) e.nextElement();
            if ( n.getType() != 10 )
                continue;
            UnionMember member = (UnionMember) n;
            org.omg.CORBA.StringHolder s = new org.omg.CORBA.StringHolder( "" );
            numMembers = member.javaTypeFunc( switchType.typeSpec , s , numMembers , 4 );
            op += s.value;
        }

        // The generated code sizes the members array, fills it, and builds the type code from
        // id(), the IDL name, the discriminator's type code and the members.
        return javaTypeFuncPfx + lev4 + CORBA_PKG + ".UnionMember[] members = new org.omg.CORBA.UnionMember[ " +
            numMembers + " ] ;" + nl + op + lev4 + "_er_type = _er_orb().create_union_tc( id(), \"" + getId() +
            "\", " + switchType.typeSpec.javaTypeCode( "_er_orb()" ) + ", members ) ;" + nl + javaTypeFuncSfx;
    }

    /**
     * Writes the helper body in order: helper prefix, type function, a read method that builds v,
     * runs the read statements and returns v, then a write method. The final brace closes the
     * helper class.
     */
    private void javaHelper( String op , String read , String write ) {
        int stream = JAVA_HELPER;
        String tid = javaTypeId( false );
        Println( stream , op );
        Println( stream , javaTypeFunc() );

        Println( stream , javaHelperReadWriteFuncPrefix( tid , false ) );
        Println( stream , lev3 + tid + " v = new " + tid + "() ;" + nl );
        Println( stream , read );
        Println( stream , nl + lev3 + "return v ;" );
        Println( stream , lev2 + '}' + nl );

        Println( stream , javaHelperReadWriteFuncPrefix( tid , true ) );
        Println( stream , write );
        Println( stream , lev2 + '}' + nl + '}' );
        closeOutput(stream);
    }

    // cEncodeDecode* is a little more complex in Union because
    // there are two arguments to these functions
    // cid is the C identifier
    // if encode is true, we are encoding the function
    // else we are decoding it
    private String cEncodeDecodeFunc( String cid , boolean encode )
    {
        // For example, cid "Foo" and encode true give "Foo_write( CORBA_Dbuff * _b, Foo * s )".
        String dir = encode ? "_write" : "_read";
        String func =   cid + dir + "( CORBA_Dbuff * _b, " + cid + " * s )";
        return func;
    }

    private String switchVar( boolean encode )
    {
        // A node named "_d" lets switchType's rwFunc emit the read or write of the discriminator
        // field, reached as s->_d at indent level 2.
        Snode n = new Snode( "_d" );
        return switchType.rwFunc( encode , IdlArgs.C , 2 , n , "s->" );
    }

    //
    // NOTE:  Union members inside the Union might be really sequences,
    // arrays calling cDo*, for a union inside a union leads to
    // spurious typedefs, etc. Need to pick a different way to do
    // this.
    public void cDump( int level )
    {
        String prefix = pfx(level) , prfx = pfx(level+1);
        TypeSpec ts;
        Enumeration e;

        String cid = cId();

        // Fixed and sequence helper declarations are emitted before the struct typedef begins.
        cDoFixed( level , IdlArgs.C );
        cDoSequences( level );

        ts = switchType.typeSpec;
	if ( ts.getType() == 66 )
	    ts.cDump( level + 1 );

        // The generated C layout is a struct holding the discriminator _d and an inner union _u
        // containing one field per member.
        println( nl + prefix + "typedef struct" + nl + prefix + "{" );
        println( prfx + ts.cTypeId() + " _d ;" );
        println( prfx + "union" + nl + prfx + '{' );
        int dim = 0 , freeDim = 0 , d;
        Snode n;
        UnionMember tl;
        String free = "" , readFunc , writeFunc , read , write ,
               str , caseLabel , freeBody , loopVars , breakStmt;
        Calc label;
        boolean anyCases = false;
        Enumeration labels;

        if ( children != null ) {

            // Write out the encode decode function statement
            // from a union member
            e = children.elements();

            // The prototypes go to C_IHDR before the opening braces are appended, so the header
            // gets declarations and C_CODE gets the bodies.
            readFunc  = cEncodeDecodeFunc( cid , false );
            writeFunc = cEncodeDecodeFunc( cid , true  );

            Println( C_IHDR , nl + "void " + readFunc + " ;" );
            Println( C_IHDR , nl + "void " + writeFunc + " ;" );

            readFunc  += nl + '{' + nl;
            writeFunc += nl + '{' + nl;

            // Construct the CED functions in two parts:
            // This part of the CED function deals with generating the
            // switch statement within that CED function
            read  = switchVar(false);
            write = switchVar(true);

            // Output the switch statement on the discriminator
            str =  lev2 + "switch" + "( s->_d )" + nl + lev2 + '{';

            read   += nl + str;
            write  += nl + str;
            free   += str;

            while ( e.hasMoreElements() ) {
                n = (Snode) e.nextElement();
                if ( n.getType() != 10 )
                    continue;
                tl = (UnionMember) n;
                // dim keeps the deepest array nesting over all members, so enough loop variables
                // are declared for every case's code.
                d = tl.largestArrayDimensions();
                if ( d > dim )
                    dim = d;
                tl.cDump( level + 2 );
                println( " ;" );
                labels = tl.getLabels();
                String cases = "";
                while ( labels.hasMoreElements() ) {
                    label = (Calc) labels.nextElement();
                    // Each label becomes "case X :", or "default :" unchanged, and the same lines
                    // go into read, write and the free case list.
                    caseLabel = label.cId();
                    if ( ! caseLabel.equals("default") )
                        caseLabel = "case " + caseLabel;
                    str = nl + lev3 + caseLabel + " :" ;
                    write += str;
                    read  += str;
                    cases += str;
                }
                // Append the read/write code for this member,
                // accessed through the union field
                write += nl + tl.rwFunc( true , IdlArgs.C , 3, "s->_u." );
                read  += nl + tl.rwFunc( false, IdlArgs.C , 3, "s->_u." );
                freeBody = tl.freeFunc( IdlArgs.C, 3, "s->_u." );
                breakStmt = lev3 + "break ;" + nl;
                // Only members that need freeing get a free case, and only their array depth
                // raises freeDim.
                if ( ! freeBody.equals("") ) {
                    free += cases + nl + freeBody + breakStmt;
                    anyCases = true;
                    if ( d > freeDim )
                        freeDim = d;
                }
                // Every member's read and write case ends with a break, even when it has no free
                // code.
                write += breakStmt;
                read  += breakStmt;
            }
            // Loop variables are declared right after the opening brace and only when some member
            // uses arrays.
            loopVars = "";
            if ( dim > 0 )
                loopVars = Array.cLoopVars( dim );
            // Closes the switch and then the function body for both read and write.
            str = lev2 + '}' + nl + '}' + nl;
            // Make definitions for the CED functions
            Println( C_CODE , nl + "void " + readFunc  + loopVars + read  + str );
            Println( C_CODE , nl + "void " + writeFunc + loopVars + write + str );
        }
        // close off the union
        println( prfx + "} _u ;" );

        // close off the typedef struct
        println( prefix + "} " + cid + " ;" );

        // If there were arrays and sequences declared in any of the cases
        // finish off the freeCode
        if ( anyCases ) {
            // The free switch is kept only if some case frees something; otherwise cFreeFunc
            // receives an empty string. The added brace closes the switch alone.
            if ( freeDim > 0 )
                free = Array.cLoopVars(freeDim) + free;
            free += lev2 + '}' + nl;
        }
        else
            free = "";
        cFreeFunc( free );
        cAllocFunc();
    }

    // Counts the anonymous types declared in the union members
    public int anonMembers()
    {
        // Each member counts its anonymous types against the namespace enclosing this union's
        // parent, with this union passed along.
        if ( children == null )
            return 0;
        Snode n , namespace = ((Snode)getParent()).findCurrentNameSpace();
        Enumeration e;
        int num = 0;

        e = children.elements();
        while ( e.hasMoreElements() ) {
            n = (Snode) e.nextElement();
            if ( n.getType() == 10 ) {
                TypedList tl = (TypedList) n;
                num += tl.anonMembers( namespace , this );
            }
        }
        return num;
    }

    public void dump( int level )
    {
        String prefix = pfx(level);
        String suffix;
        Enumeration e;
        // A nested union is printed inline within its enclosing declaration, so it gets no leading
        // newline and indent, and it ends with a space instead of " ;".
        if ( ! isNestedType() )
            print( nl + prefix );
        print( "union " + getId() + " switch( " );
        switchType.dump(0);

        String pre;

        println( " )" + nl + prefix + "{" );
        if ( children != null ) {
            pre = pfx( level + 1 );
            e = children.elements();
            Snode n ;
            String label;
            while ( e.hasMoreElements() ) {
                n = (Snode) e.nextElement();
                if ( n.getType() != 10 )
                    continue;
                print( pre );
                // getLabels yields the newest label first; print them in the order they were read.
                java.util.List labels = java.util.Collections.list( ((UnionMember) n).getLabels() );
                // For example, labels read as A then B come back as B, A, and this reverse loop
                // prints "case A : case B : ".
                for ( int i = labels.size() - 1; i >= 0; i-- ) {
                    label = ((Calc) labels.get( i )).getId();
                    if ( label.compareTo( "default" ) != 0 )
                        print( "case " );
                    print( label + " : " );
                }
                n.dump( 0 );
                println( " ;" );
            }
        }
        suffix = isNestedType() ? " " : " ;" + nl;
        print( prefix + "}" + suffix );
    }

    // Sets up the headers of the generated Copy and Release functions.
    public String cppFuncInit( org.omg.CORBA.StringHolder writeF ,
			       org.omg.CORBA.StringHolder readF  ,
			       org.omg.CORBA.StringHolder copyF ,
			       org.omg.CORBA.StringHolder deleteF , int level )
    {
	// The base class fills the write and read headers; the copy and delete headers are then
	// replaced with the union's Copy and Release definitions, qualified by the full id.
	String fid = cppFullId();
	String f   = super.cppFuncInit( writeF , readF , copyF , deleteF , level );

	copyF.value   = "void " + fid + "::Copy( const " + fid + " * src )" + nl + '{' + nl;
        deleteF.value = "void " + fid + "::Release()" + nl + '{' + nl;

	return f;
    }

    /**
     * The generated _var class owns ptr_. The pointer constructor and pointer assignment adopt the
     * pointer, while copy construction and copy assignment make a new copy of the pointee.
     */
    public String cppVarDump( int level , String baseClassName )
    {
        String prefix = pfx(level) , prfx = pfx( level + 1 ) , prfx2 = pfx( level + 2 );
        cppFullId();

        // For example, base class "U" yields "U_var".
        String className = baseClassName;
        className += "_var";

        String s;
        s = prefix + "class " + className + nl + prefix + "{" + nl;
        s += prefix + "private:" + nl + prfx + baseClassName + " * ptr_ ;" + nl;
        s += prefix + "public:"  + nl;
        s += prfx + className + "() { ptr_ = NULL ; }" + nl;
        s += prfx + className + "( " + baseClassName + " * p ) { ptr_ = p ; }" + nl;
        s += prfx + className + "( const " + className + " & p ) { ptr_ = new " + baseClassName + "( *p.ptr_ ) ; }" + nl;
        s += prfx + "~" + className + "() { delete ptr_ ; }" + nl + nl;

        // Assigning a raw pointer deletes the old object before adopting the new one.
        s += prfx + className + " & operator=( " + baseClassName + " * p ) " + nl + prfx + '{' +  nl + prfx2 +
            "delete ptr_ ; " + nl + prfx2 + "ptr_ = p ;" + nl + prfx2 + "return *this ;" + nl + prfx + '}' + nl;

        s += prfx + className + " & operator=( const " + className + " & p )" + nl + prfx + '{' + nl + prfx2 +
            "delete ptr_ ; " + nl + prfx2 + "ptr_ = new " + baseClassName + "( *p.ptr_ ) ;" + nl + prfx2 + "return *this ;" + nl + prfx + '}' + nl;

        // No closing brace is emitted here; cppDump prints the "} ;" that ends the _var class.
        s += prfx + baseClassName  + " * operator->() { return ptr_ ; }" + nl;
        s += prfx + "const " + baseClassName  + " * operator->() const { return ptr_ ; }" + nl;

        return s;
    }


    /**
     * typeCode arrives holding the opening of the cid_tc_um member array plus the members'
     * entries, and this method closes that array first.
     */
    private void _cGenTypeCode( org.omg.CORBA.StringHolder typeCode , int members , int def )
    {
        String cid = cId();

	typeCode.value += nl + "} ;" + nl + nl;

        // Union type code descriptor, followed by the type code itself.
        String s = "static CORBA_Union_TC " + cid + "_tc_u = { " ;
        // The union descriptor lists the discriminator's TypeCode, the default index, the member
        // count and a pointer to the member array.
        s +=  switchType.typeSpec.type().TypeCode() + ", " + def + ", " + members + ", ";
        s +=  cid + "_tc_um } ;" + nl + nl;

        // The CORBA_TypeCode pairs tk_union with the repository id and name and points at the
        // _tc_u descriptor just built.
        s += "static CORBA_TypeCode " + cid + "_tc = " + nl + '{' + nl +
            lev2 + "CORBA_tk_union," + nl + lev2 + repositoryId() + ',' + nl +
            lev2 + '"' + cppId() + "\"," + nl + lev2 + '&' + cid + "_tc_u"  + nl +                                          "} ;"  + nl + nl;
        s += super.cGenTypeCode(IdlArgs.CPP);
        typeCode.value += s;
    }


    public String cppDump( int level )
    {
        String prefix = pfx(level) , prfx = pfx( level + 1 ) , prfx2 = pfx( level + 2 );
        String id = cppId()  , s  , classDef;
        TypeSpec ts;
        cppFullId();

        // The type code function is printed ahead of the class definition.
        println( TypeCodeFunc( IdlArgs.CPP , level ) );
        // The public copy constructor and assignment go through Copy, and the destructor through
        // Release, so the member-specific logic lives in those two generated functions.
        classDef = prefix + "public:" + Snode.nl +
	    prfx + id + "() {}" + Snode.nl + prfx + id + "( const " + id + " & p ) { Copy( &p ) ; }" +
            Snode.nl + prfx + id + " & operator=( const " + id + " & p )" + Snode.nl + prfx + '{' + Snode.nl +
            prfx2 + "Copy( &p ) ;" + Snode.nl + prfx2 + "return *this ;" + Snode.nl + prfx + '}' + Snode.nl +
            prfx + "~" + id + "() { Release() ; }" + Snode.nl + Snode.nl;

        ts = switchType.typeSpec;

        // Private part of the class: Copy/Release declarations, the discriminator
        // and the start of the struct holding the member variables.
        s = prefix + "private:" + Snode.nl + prfx + "void Copy( const " + id + " * src ) ;" + Snode.nl +
            prfx + "void Release() ;" + Snode.nl + Snode.nl + prfx + ts.cppTypeId() + " _er_d ;" + Snode.nl +
            prfx + "struct vars_" + id + Snode.nl + prfx + '{' + Snode.nl;

        // These holders gather separate text streams that every member's cppDump extends:
        // anonymous array code for header and source, private struct fields, stream write and read
        // bodies, Copy and Release bodies, the type code table and Any code.
        StringHolder anonArrH = new StringHolder(""),
                anonArrC = new StringHolder("");
        StringHolder privateF = new StringHolder( s ),
            writeF = new StringHolder(""),
            readF  = new StringHolder(""),
            copyF  = new StringHolder(""),
            deleteF= new StringHolder(""),
            anyF   = new StringHolder("");

        // add in the 1st part of the typecode generator dont need 2nd part
        // as that comes from the function _cGenTypeCode.
        s = "static CORBA_UnionMember " + cId() + "_tc_um[] = " + nl + '{' + nl;
        StringHolder typeCodeF = new StringHolder(s);

	// numMembers is filled in by the member dumps and later sizes the type code; defaultCase
	// starts at -1 and is passed on to the members.
	IntHolder numMembers = new IntHolder(0);
	IntHolder defaultCase = new IntHolder(-1);
        classDef += cppFuncInit( writeF , readF , copyF , deleteF , level );

        // Output the switch statement on the discriminator
        s = lev2 + "switch" + "( _er_d )" + nl + lev2 + '{' + nl;

        // Copy releases the current contents before taking the source discriminator, then switches
        // on it so only the active member is copied.
        copyF.value   += lev2 + "Release() ;" + nl + nl + lev2 + "_er_d = src->_er_d ;" + nl + nl + s;
        deleteF.value += s;

        String switchTypeId = ts.cppTypeId() , tmp = Snode.getTmpVar() , type , caster;
        // An enum discriminator is streamed through a CORBA::Long temporary; reading casts the
        // temporary back to the enum type when calling v._d.
        if ( ts.isEnum() ) {
            type = "CORBA::Long";
            caster = "( " + type + " )";
        }
        else {
            type = switchTypeId;
            caster = "";
        }
        s = lev2 + type + " " + tmp + " ;" + Snode.nl;
        writeF.value += s + Snode.nl + lev2 + tmp + " = v._d() ;" + nl + lev2 + "_er_os << " + caster +
            tmp + " ;";
        readF.value  += s + Snode.nl + lev2 + "_er_is >> "+tmp+" ;" + nl + lev2 +
	    "v._d( ( " + switchTypeId + " )" + tmp + " ) ;";
        s  = nl + nl + lev2 + "switch( " + tmp + " )" + nl + lev2 + '{' + nl;

        writeF.value += s;
        readF.value += s;

        // The generated setter only stores the discriminator, and the getter returns it unchanged.
        classDef += nl + prfx + "void _d( " + switchTypeId + " v ) { _er_d = v ; } " + Snode.nl + prfx +
	    switchTypeId + " _d() const { return _er_d ; }" + nl;

	// _default() is declared only when no member had the id "default".
	if ( implicitDefault )
	    classDef += prfx + "void _default() ;" + nl;
	classDef += nl;

        UnionMember um;
        Enumeration e;
        Snode n;
        if ( children != null ) {
            e = children.elements();

            while ( e.hasMoreElements() ) {
                n = (Snode) e.nextElement();
                if ( n.getType() != 10 )
                    continue;
                um = (UnionMember) n;

                // Each member appends to all the holders and returns its public accessor text for
                // classDef.
                s = um.cppDump( anonArrH , anonArrC , privateF , writeF , readF , copyF , deleteF , typeCodeF ,
                                numMembers , defaultCase , level+1 );
                classDef += s;
                // Each member's header array text is printed as soon as it is produced and then
                // cleared, so it is printed only once.
                Print( C_IHDR , anonArrH.value );
                anonArrH.value = "";    // this has been printed; prevent re-printing
            }
        }

        // Close off encoding/decoding functions appropriately, etc.
        writeF.value += lev2 + '}' + nl + nl + lev2 + "return _er_os ;" + nl + '}' + nl;
        readF.value  += lev2 + '}' + nl + nl + lev2 + "return _er_is ;" + nl + '}' + nl;
        copyF.value += lev2 + '}' + nl + '}' + nl;
        deleteF.value += lev2 + '}' + nl + '}' + nl;

        if ( ! isNestedType() )
            println( nl + prefix );

	// The private member struct is closed and named before the class is printed.
	privateF.value += prfx + "} " + CPP_UNION_NAME + " ;" + Snode.nl;
        println( prefix + "class " + id + nl + prefix + '{' );   // start the class

        // When the discriminator node's type is 66, it is dumped in a public section inside the
        // class.
        if ( ts.getType() == 66 ) {
	    println( prefix + "public:" );
	    ts.cppDump( level + 1 );
        }

        // The class body is printed in order: private struct and declarations, then classDef with
        // the constructors and accessors.
        println( privateF.value );     // struct    vars_Foo { ... } ;
        println( classDef );           // constructors

        // All arrays have been printed out by now.
        Println( C_CODE , anonArrC.value );

        // Output the Encode and Decode functions for the union
        Println( C_CODE , writeF.value );
        // The functions are printed to C_CODE in a fixed order: write, read, Copy, then Release.
        Println( C_CODE , readF.value  );
        Println( C_CODE , copyF.value );
        Println( C_CODE , deleteF.value );

        // Runs only after the loop, because numMembers and defaultCase are final only once every
        // member has been dumped.
        _cGenTypeCode( typeCodeF , numMembers.value , defaultCase.value );

        // Output Type Code Generating code
        Println( C_CODE , typeCodeF.value );

        // Closes the union class before the Any operators and the _var class are printed.
        println( prefix + "} ;" + Snode.nl );  // close of the class def

        // Print the Any operators and the "Foo_var" class
        println( cppAny( anyF , level ) );
        print  ( cppVarDump( level , id ) );
        // Closes the _var class, since cppVarDump leaves it open.
        println( prefix + "} ;" );

        // All output has already been printed directly, so the returned string is always empty.
        return "";
    }
}
