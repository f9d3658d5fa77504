/*
 * Generates the declarations and helper code for an IDL array type in IDL, C, C++ and Java. Each
 * child is a Calc giving one dimension, and the element type comes from the parent node through
 * baseType. arraySlice, cLoop and size walk the dimensions in child order and are shared by the
 * printers for each language. The C and C++ generators also use the inherited level through
 * getLevel, incLevel and setLevel for indentation. setAnon marks the array anonymous and renames
 * it, which changes what cppTypedefDump and cGenTypeCode emit.
 */
import java.util.Enumeration;

public class Array extends TypeSpec
{
    private final static int MODE_IDL = 1;
    private final static int MODE_C = 2;
    private final static int MODE_CPP = 3;
    private final static int MODE_JAVA_EMPTY = 4;
    private final static int MODE_PERL = 5;

    private final static int MODE_JAVA_FULL = 104;

    /**
     * Set only by setAnon; when true, cppTypedefDump wraps its output in ifndef guards and skips
     * the _var and _forany classes, and cGenTypeCode skips the _type() accessor.
     */
    private boolean anon=false;

    Array(Token tk, int type)
    {
        super(tk,type);
    }

    public boolean isArray() { return true; }
    public boolean isConstructedType() { return false; }
    /**
     * Only when getType() is 69 is the parent cast to TypeDefList and its type spec consulted; for
     * any other type code the array reports itself as fixed size.
     */
    public boolean isVariable() {
        if( getType()==69 ){
            TypeDefList dad = (TypeDefList)getParent();
            return dad.getTypeSpec().isVariable();
        }
        return false;
    }

    /**
     * Emits one bracket pair per dimension, skipping the first start dimensions; the text inside
     * is the Calc name chosen by lang, or its numeric value when useVal is set. For example,
     * dimensions 3 and 4 with start 1 and useVal give "[ 4 ]". Any open character other than '['
     * is closed with ')'.
     */
    private String arraySlice(int start, char open, boolean useVal,
                              int lang)
    {
        String str="";
        char close = ( open=='[' ? ']' : ')' );
        int i=0;
        Enumeration e = children.elements();
        while( e.hasMoreElements() ){
            Calc calc = (Calc)e.nextElement();
            String op;
            if( lang == MODE_C )
                op = calc.cId();
            else if( lang == MODE_JAVA_EMPTY )
                op = "";
            else if( lang == MODE_JAVA_FULL )
                op = calc.javaFullName();
            else
                op = calc.getId();
            if( useVal ){
                int v = (int)calc.getValue();
                op = Integer.toString(v);
            }
            // Only non-empty text is padded, so MODE_JAVA_EMPTY produces bare "[][]" pairs.
            if( !op.equals("") ) op = ' '+op+' ';
            // The counter advances even for skipped dimensions, so start is counted from the first
            // child.
            if( i>=start )
                str += open+op+close;
            i++;
        }
        return str;
    }

    /**
     * Multiplies the values of the dimensions from index start onward. With dimensions 3 and 4,
     * size(0) is 12 and size(1) is 4; a start past the last dimension leaves the initial 1.
     */
    public long size(int start)
    {
        long val=1;
        int i=0;
        Enumeration e = children.elements();
        while( e.hasMoreElements() ){
            Calc calc = (Calc)e.nextElement();
            if( i>=start ) val *= calc.getValue();
            i++;
        }
        return val;
    }

    public int dimensions() { return getNumChildren(); }
    /**
     * With dims set, each size is written by its javaFullName, as for allocation; without it, only
     * empty brackets are written, as for a declaration.
     */
    public String javaArrayDecl(boolean dims) {
        int mode = (dims ? MODE_JAVA_FULL : MODE_JAVA_EMPTY);
        return arraySlice(0,'[',false,mode);
    }

    /**
     * Opens one create_array_tc call per dimension, outermost first, puts the base type's code
     * innermost, then closes i calls. Two dimensions A and B give orb.create_array_tc( A,
     * orb.create_array_tc( B, base ) ).
     */
    public String java_TypeCode(String orb)
    {
        String str="";
        int i=0;
        Enumeration e = children.elements();
        while( e.hasMoreElements() ){
            Calc calc = (Calc)e.nextElement();
            str+=orb+".create_array_tc( "+calc.javaFullName()+", ";
            i++;
        }
        str+=baseType().javaTypeCode(orb);
        for(;i>0;i--)
            str+=" )";
        return str;
    }

    /**
     * Wraps the nested array TypeCode in an alias TypeCode that carries id() and this array's
     * name, between the shared prefix and suffix text.
     */
    public String javaTypeFunc()
    {
        String op = java_TypeCode("_er_orb()");
        return javaTypeFuncPfx + lev4 +
            CORBA_PKG + ".TypeCode _er_t = "
            +op+" ;"+ nl + lev4 +
            "_er_type = _er_orb().create_alias_tc( id(), \""
            + getId() + "\", _er_t ) ;" + nl + javaTypeFuncSfx;
    }

    /**
     * The element type is held by the parent, so this requires the parent to be a TypedList; every
     * generator that needs the element type goes through here.
     */
    private TypeSpec baseType()
    {
        TypedList t = (TypedList)getParent();
        return t.typeSpec;
    }

    public String javaBaseId()
    {
	return baseType().javaParamTypeId( false, false );
    }


    /**
     * Emits a for loop for every dimension except the last, appending that loop's index to jid
     * each time. The innermost dimension is passed to the element type's javaMarshalArray. When
     * reading, the whole array is first allocated with all its sizes.
     */
    public String javaMarshal(TypeSpec t, boolean write,
			      String prefix, String jid)
    {
        String f = "";
        // An alias of a sequence is resolved to the sequence itself.
        if( t.isSequence() ) t = t.type();

        if( !write ){
            if( t.isSequence() ){
                // a sequence with an array as type: its brackets follow this array's dimensions
                Sequence seq = (Sequence)t;
                f += javaNewType(seq.javaBaseId() + "[]", javaArrayDecl(true));
            }else
                // an array as type: its brackets follow this array's dimensions
                f += javaNewType(t.javaTypeId(true), javaArrayDecl(true));

            f = prefix + jid + " = new " + f + " ;" + nl;
        }

        // Counting from 1 lets the comparison with dimensions() single out the last child.
        int i=1;
        // Each dimension raises the level so nested loops indent further; the saved level is
        // restored at the end so the caller's indentation is unchanged.
        int oldLevel = getLevel();
        Enumeration e = children.elements();
        while( e.hasMoreElements() ){
            Calc calc = (Calc)e.nextElement();
            String size = calc.javaFullName();

            if (i == dimensions()){
               	f += nl + pfx()
                        + t.javaMarshalArray(write,prefix,jid,size);
            }else{
                // A fresh temporary for each dimension keeps the nested loop counters distinct.
                String tmp = getTmpVar();
                f += nl + pfx() + "for ( int " + tmp
                    + " = 0 ; " + tmp + " < " + size + " ; "
                    + tmp + "++ )";
                jid += "[ " + tmp + " ]";
            }
            incLevel();
            i++;
        }
        setLevel(oldLevel);
        return f;
    }

    /**
     * Declares _er_d0 to _er_d(dims-1) in a single int statement, for example "int _er_d0,_er_d1 ;" for two
     * dimensions.
     */
    public static String cLoopVars(int dims)
    {
        String loopVars="";
        for(int i=0; i<dims; i++)
            loopVars+=(i>0?",":lev2+"int ")+varPrefix+'d'+Integer.toString(i);
        return loopVars+" ;"+nl+nl;
    }

    /**
     * Sets op[0] to one C for header per dimension, indented from level and bounded by the literal
     * dimension value. Sets op[1] to the matching index suffix, such as "[ d0 ][ d1 ]" with
     * varPrefix in front of each d. Returns the dimension count, which callers add to their level
     * so the loop body indents inside the loops. op must have at least two slots.
     */
    public int cLoop(String[] op, int level, boolean declare)
    {
        String loop="", element="";
        int i=0;
        Enumeration e = children.elements();
        while( e.hasMoreElements() ){
            String dim = varPrefix+'d'+Integer.toString(i);
            element += "[ "+dim+" ]";
            Calc calc = (Calc)e.nextElement();
            int v = (int)calc.getValue();
            loop +=pfx(level+i)+"for ( "; //for( int dX=0; d<v[i]; dX++ )
            // With declare false, the counters must already be declared, which encodeDecode and
            // cFreeFunc do through cLoopVars.
            loop +=(declare ? "int " : "")+dim+" = 0 ; "+dim+" < "
                +v+" ; "+dim+"++ )"+nl;
            i++;
        }
        op[0] = loop;
        op[1] = element;
        return i;
    }

    /**
     * A suffix (used for the _slice typedef) drops the first dimension, so the slice of id[3][4]
     * is declared as id_slice[4].
     */
    private String dump(String id, String suffix, int mode)
    {
        String s = id;
        if( suffix!=null ){
            s += suffix;
            s += arraySlice(1,'[',false,mode);
        }else
            s += arraySlice(0,'[',false,mode);

        return s;
    }

    private String dump(String suffix)
    {
        return dump(getId(),suffix,MODE_IDL);
    }

    public void dump(int level)
    {
        print( dump(null) );
    }

    /**
     * In namespaces of type 65 or 67 the plain id is printed; in any other namespace the C-scoped
     * cId is printed.
     */
    public void cDump(int level)
    {
        int nameSpaceType = findCurrentNameSpace().getType();
        String s;
        switch( nameSpaceType )
        {
            case 65:
            case 67:
                s = getId();
                break;
            default:
                s = cId();
                break;
        }
        print( dump(s,null,MODE_C) );
    }


    /**
     * Writes the prototype to the internal header and the definition to the code output. The body
     * declares the loop counters, loops over every dimension and calls the element's read or write
     * function once per element. Elements are passed by address, except basic, string and enum
     * types when encoding, which are passed by value.
     */
    private void encodeDecode(TypeSpec tSpec, boolean encode)
    {
        String rwFuncName = tSpec.encodeDecode(encode,MODE_C);
        String dir = (encode ? "_write" : "_read");
        String mod = "&";
        if( encode && (tSpec.isBasicType()||tSpec.isString()||tSpec.isEnum()) )
            mod = "";

        String loopVars = cLoopVars(dimensions());

        String fType = "void ";
        String func = cId() + dir + "( CORBA_Dbuff * _b, "
            + cId() + " s )";

        String[] arrayMods = new String[2];
        arrayMods[0] = "";
        arrayMods[1] = "";
        cLoop(arrayMods,2,false); // don't declare vars

        Println(C_IHDR,nl+cfuncDEF(fType,func,true));
        Print(C_CODE,cfuncDEF(fType,func,false)
              +nl+'{'+nl + loopVars);
        Println(C_CODE, arrayMods[0]+lev2+rwFuncName
                +"( _b, "+mod+"s"+arrayMods[1]+tSpec.stringMod()+" ) ;");
        Println(C_CODE,'}'+nl);
    }


    /**
     * Builds a body that declares the counters and frees each element by address inside the
     * dimension loops, then passes the body to the single-argument cFreeFunc for wrapping.
     */
    private void cFreeFunc(TypeSpec tSpec)
    {
        tSpec.cTypeId();
        String[] arrayMods = new String[2];
        arrayMods[0] = "";
        arrayMods[1] = "";
        cLoop(arrayMods,2,false); // don't declare vars
        String body = cLoopVars(dimensions())
            +arrayMods[0]+lev2
            +tSpec.cFreeFuncName()
            +"( &s"+arrayMods[1]+" ) ;"+nl;
        cFreeFunc(body);
    }

    /**
     * Prints the array typedef and its slice typedef as one C statement, then emits the helper
     * functions. The free function is generated only when the array holds variable-length data.
     * For string elements the slice is declared as a pointer.
     */
    public void cTypedefDump(TypeSpec ts, int level)
    {
        print( dump(cId(),null,MODE_C) );
        print(", "); // typeedef (array decl), (typedef id)
        if( ts.isString() )
            print( "* " ); // typeedef (array decl), (* typedef id )
        print( dump(cId(),"_slice",MODE_C) );
        println( " ;" );
        // typedef (array decl), (* typedef id _slice) ;

        if( isVariable() )
            cFreeFunc(ts);
        // the memory allocation functions:
        cAllocFunc(); // _alloc()

        encodeDecode(ts,true); // _write()
        encodeDecode(ts,false); // _read()
    }

    /**
     * Builds static array TypeCode structs from the innermost dimension outward. Each struct
     * points at the previous one, and the first points at the element's TypeCode. The name of the
     * last struct, which describes the whole array, is stored in arrTc.
     */
    public String TypeCode(int mode, TypeSpec t,
			   org.omg.CORBA.StringHolder arrTc)
    {
        String tmp1="error";
	String str = "";

        int l = children.size();
        String tmp = t.TypeCode();

        for(int i=l-1; i>=0; i--){
            Calc calc = (Calc)children.elementAt(i);

            tmp1 = getTmpVar();
            str+="static CORBA_Array_TypeCode "+tmp1
                +" = { CORBA_tk_array, "+calc.get_id(mode)
                +", "+tmp+"} ;"+nl;
            tmp = '&'+tmp1;
        }
        arrTc.value = tmp1;
	return str;
    }

    // dump the array dimensions
    public String cppArraySlice(int start)
    {
        return arraySlice(start, '[', false, MODE_CPP);
    }

    /**
     * Falls back to cId when the element has no stream name, then appends each dimension value;
     * element name X with dimensions 3 and 4 gives anon_array_X_3_4.
     */
    public String cppAnonArrayName(TypeSpec t)
    {
	String n = t.javaStreamName();
	if( n.equals("") ) n = t.cId();

        String str = "anon_array_"+n;
        Enumeration e = children.elements();
        while( e.hasMoreElements() ){
            Calc calc = (Calc)e.nextElement();
            int v = (int)calc.getValue();
            str+='_'+Integer.toString(v);
        }
	return str;
    }

    public String cppDump(int level) { return dump(null); }


    /**
     * Wraps the element's read or write call in one loop per dimension followed by a brace block.
     * level grows by the dimension count, so pfx(level-1) places the braces at the innermost
     * loop's body indentation.
     */
    private String cppMarshal(String prfx, int level,
                              boolean write )
    {
	TypeSpec t = baseType();
        String[] op = new String[2];
        level += cLoop(op,level,true);
        String m = (write ? t.cppWriteOut(t,prfx+op[1],level) :
		    t.cppReadIn(t,prfx+op[1],level) );

        String lev = pfx(level-1);
        return op[0] + lev + '{' + nl
                + m + lev + '}' + nl;
    }

    public boolean isAnon()
    {
        return anon;
    }
    /**
     * Renames the array from the namespace, the dimension values and type; dimensions 3 and 4 give
     * anon_arr_ plus the namespace, then 3_4_ and the type. The trailing underscore from the loop
     * separates the type.
     */
    public void setAnon(String type)
    {
        anon = true;
        String str = "anon_arr_"+cNameSpace();
        Enumeration e = children.elements();
        while( e.hasMoreElements() ){
            Calc calc = (Calc)e.nextElement();
            int v = (int)calc.getValue();
            str += Integer.toString(v)+'_';
        }
        setId(str+type);
    }

    private String cppArrayName(TypeSpec t, boolean full)
    {
        String s = cppId(full);
        // A leading global-scope "::" is stripped so the name can prefix generated function names.
        if( s.startsWith("::") ) s = s.substring(2);
        return s;
    }

    private String _cppWriteOut(String prfx, int level)
    {
        return cppMarshal( prfx, level, true );
    }
    private String _cppReadIn(String prfx, int level)
    {
        return cppMarshal( prfx, level, false );
    }

    /**
     * Marshalling a whole array calls the generated name_write function instead of looping inline;
     * cppReadIn and cppCopy follow the same pattern with _read and _copy.
     */
    public String cppWriteOut(TypeSpec t, String id,int level)
    {
        return pfx(level)+cppArrayName(t,true)
            +"_write( _er_os, "
            +id+" ) ;"+nl;
    }

    public String cppReadIn(TypeSpec t, String id,int level)
    {
        return pfx(level)+cppArrayName(t,true)
            +"_read( _er_is, "
            +id+" ) ;"+nl;
    }

    public String cppCopy(TypeSpec t, String tgt, String src, int level)
    {
        return pfx(level)+cppArrayName(t,true)
            +"_copy( "+tgt+", "+src+" ) ;"+nl;
    }


    /**
     * Releasing a whole array through this public entry generates no text.
     */
    public String cppRelease(String id, int level) {
	return "";
    }

    /**
     * Basic element types need no release; other types are released element by element inside the
     * generated loops.
     */
    private String cppRelease(String prfx, TypeSpec t, int level)
    {
        String id = prfx+cppId();
        if( t.isBasicType() ) return "";
        String[] op = new String[2];
        level += cLoop(op,level,true);
        String s = t.cppRelease(id+op[1],2);
        return op[0] + s;
    }

    /**
     * Basic element types are copied with one memcpy of size(0) elements, for example 12 for a 3
     * by 4 array. Other types are copied element by element through their own copy code.
     */
    private String cpp_Copy(String tgt, String src, TypeSpec t, int level)
    {
        if( t.isBasicType() )
            return pfx(level)+"memcpy( "+tgt
                +", "+src
                +", sizeof( "+t.cppTypeId()+" ) * "+size(0)+" ) ;"+nl;

        String[] op = new String[2];
        level += cLoop(op,level,true);
        String s = t.cppCopy(t,tgt+op[1],src+op[1],level);
        return op[0] + s;
    }

    /**
     * Appends the array TypeCode structs and an alias TypeCode to Code. For a named array in C++
     * mode it also defines a _type() accessor that returns a static CORBA::TypeCode, and it
     * returns that accessor's declaration for the header.
     */
    private String cGenTypeCode(org.omg.CORBA.StringHolder Code, int mode, int level)
    {
        org.omg.CORBA.StringHolder typeCode =
	    new org.omg.CORBA.StringHolder("");
        String cid = cId();
        String id = cppId();
        String fid = cppFullId();
        String s = TypeCode(mode,baseType(),typeCode);
        String rtn="";

        s += nl
            +"static CORBA_TypeCode "+cid+"_tc =" + nl
            +"{"+nl+lev2
            +"CORBA_tk_alias,"+nl+lev2
            +repositoryId()+","+nl+lev2
            +'"'+id+'"'+","+nl+lev2
            +'&'+typeCode.value+nl
            +"} ;"+nl+nl;

        if( !isAnon() && mode == MODE_CPP ){
            rtn = nl+pfx(level)+namespace_static()+"CORBA::TypeCode * "+id+"_type() ;"+nl;

            s += "CORBA::TypeCode * "+fid+"_type()"+nl
                +'{'+nl+lev2
                +"static CORBA::TypeCode tc( &"+cid+"_tc ) ;"+nl+lev2
                +"return &tc ;"+nl
                +'}'+nl+nl;
        }

        Code.value += s;
        return rtn;
    }


    /**
     * Generates a C++ class that holds a slice pointer. The _forany variant can adopt a slice
     * without copying, has an empty destructor and lacks in, inout, out and _rtn. The _var variant
     * frees its slice in the destructor.
     */
    private String cpp_T_var_type(int level, String baseClassName, String suffix)
    {
        String prefix = pfx(level);
        String prfx = pfx(level+1);
        String prfx2 = pfx(level+2);
        String dupName = baseClassName+"_dup( ";
        String className = baseClassName+suffix;
        String free = baseClassName+"_free( ptr_ )";
        String sliceName = baseClassName+"_slice";

        boolean forAny = suffix.equals("_forany");

        String hdr = nl + prefix +"class "+className+nl
            + prefix + '{' + nl;

        hdr += prefix +"private:"+nl+prfx+sliceName+" * ptr_ ;"+nl;
        hdr += prefix +"public:"+nl;

        hdr += prfx + className + "() { ptr_ = NULL ; }" + nl;

        String s = prfx + className + "( "+sliceName+" * slice";
        if( forAny )
            s += ", CORBA::Boolean nocopy = CORBA::FALSE ) {"+nl+prfx2
                +"if ( nocopy ) ptr_ = slice ;"+nl+prfx2
                +"else ptr_ = "+dupName+" slice ) ;"+nl+prfx+'}';
        else
            s += " ) { ptr_ = slice  ; }";
        hdr += s+nl;

        hdr += prfx + className+"( const "
                +className+" & v ) { ptr_ = "+dupName+" v.ptr_ ) ; }" + nl;

        hdr += prfx+"~"+className+"() ";
        s = (forAny ? "{}" : "{ "+free+" ; }" );
        hdr += s+nl;

	hdr += prfx + className+" & operator=( "+sliceName+" * slice )"+nl;
	hdr += prfx + "{ " + free + " ; ptr_ = slice ; return *this ; }" + nl;

	s = prfx + className + " & operator=( const "+className+" & v )";
	s += nl+prfx+"{ "+free + " ; ptr_ = "+dupName+" v.ptr_ ) ; return *this ; }";
	hdr += s + nl;

        hdr += prfx + sliceName+ "& operator[]( CORBA::ULong index ) "
            + "{ return ptr_[ index ] ; }"+nl;

        hdr += prfx + "const " + sliceName+ " & operator[]( CORBA::ULong index ) const "
            + "{ return ptr_[ index ] ; }"+nl;

        hdr += prfx + "operator " + sliceName + " * () { return ptr_ ; }"+nl;
        hdr += prfx + "operator " + baseClassName + " & () { return *( "
            + baseClassName + "* )ptr_ ; }" + nl;

        if( !forAny ){
            hdr += nl + prfx + "const " + sliceName + " * in() { return ptr_ ; } "+nl;
            hdr += prfx + sliceName + " * inout() { return ptr_ ; } "+nl;
            hdr += prfx + sliceName + " * out() { return ptr_ ; } "+nl;

            // _rtn hands the pointer to the caller and clears ptr_, so the destructor will not
            // free it.
            s = prfx + sliceName + " * _rtn() { "+nl+prfx2
                + sliceName + " * tmp = ptr_ ;"+nl+prfx2
                + "ptr_ = NULL ;" + nl + prfx2 +"return tmp ; "+nl+prfx+'}';
            hdr += s+nl;
        }

        hdr += prefix + "} ;" + nl;
        return hdr;
    }

    /**
     * Returns the header text and adds definitions to Code: the typedefs, alloc, dup, copy, free,
     * write, read and the TypeCode, plus the _var and _forany classes for named arrays. Anonymous
     * arrays are wrapped in ifndef and endif guards keyed on the id.
     */
    public String cppTypedefDump(org.omg.CORBA.StringHolder Code, TypeSpec t, int level)
    {
	String prefix = pfx(level);
	String nsStatic = namespace_static();
	// id is used in the header declarations and fid, the fully scoped name, in the out-of-line
	// definitions.
	String id = cppArrayName(t,false);
	String fid = cppArrayName(t,true);

        String hdr = (isAnon() ? ifndef(id)+nl : "");
        String s = (isAnon() ? ifndef(id+"_impl")+nl : "");
        String code = s+nl;

        hdr += nl+prefix+"typedef "+t.cppTypeId2()+" ";
        hdr += dump(null) + ", " + dump("_slice") + " ;" + nl;

	hdr += prefix + nsStatic + id +"_slice * "+id+"_alloc() ;"+nl;
        s = fid +"_slice * "+fid+"_alloc()"+nl;
        s += '{'+nl+lev2+"return new "+baseType().cppTypeId2()+arraySlice(0, '[', false, MODE_CPP)+" ;"+nl+'}'+nl;
	code += s+nl;

	hdr += prefix + nsStatic + id +"_slice * "+id+"_dup( const "+id+"_slice * v ) ;"+nl;

	hdr += prefix + nsStatic + "void "+id+"_copy( "+id+"_slice * tgt, const "+id+"_slice * src ) ;"+nl;
	s = "void "+fid+"_copy( "+fid+"_slice * tgt, const "+fid+"_slice * src )"+nl+'{'+nl;
        s += cpp_Copy("tgt","src",baseType(),2)+'}'+nl;
	code += s+nl;

	// The generated _dup relies on the _alloc and _copy functions generated just above.
	s = fid+"_slice * "+fid+"_dup( const "+fid+"_slice * v )"+nl+'{'+nl
	    +lev2+id+"_slice * tmp = "+id+"_alloc() ;"+nl
	    +lev2+id+"_copy( tmp, v ) ;"+nl+lev2+"return tmp ;"+nl+'}'+nl;
	code += s+nl;

        s = "inline void "+id+"_free( "+id+"_slice * v ) { delete[] v ; }";
	hdr += prefix+nsStatic+s+nl;

	s = "CORBA::Ostream & "+id+"_write( CORBA::Ostream & _er_os, const "+fid+"_slice * _er_arr )";
	hdr += prefix+nsStatic+s+" ;"+nl;
	s = "CORBA::Ostream & "+fid+"_write( CORBA::Ostream & _er_os, const "+fid+"_slice * _er_arr )"
	    + nl + '{'+nl+_cppWriteOut("_er_arr",2)+nl + lev2 + "return _er_os ; "+nl+'}'+nl;
	code += s+nl;

	s = "CORBA::Istream & "+id+"_read( CORBA::Istream & _er_is, "+fid+"_slice * _er_arr )";
	hdr += prefix+nsStatic+s+" ;"+nl;
	s = "CORBA::Istream & "+fid+"_read( CORBA::Istream & _er_is, "+fid+"_slice * _er_arr )"
	    + nl + '{'+nl+_cppReadIn("_er_arr",2)+nl + lev2 + "return _er_is ; "+nl+'}'+nl;
	code += s+nl + nl;

        hdr += cGenTypeCode(Code,MODE_CPP,level); // _type()
        // The helper definitions are placed ahead of the TypeCode text that cGenTypeCode has just
        // appended to Code.
        Code.value = code+Code.value+nl;

        if( isAnon() ){
            hdr += endif()+nl;
            Code.value += endif()+nl;
        }else {
            hdr += cpp_T_var_type(level, cppId(), "_var");
            hdr += cpp_T_var_type(level, cppId(), "_forany");
        }

        hdr += nl;
	return hdr;
    }
}
