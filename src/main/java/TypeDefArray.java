/**
 * Holds the array declarator of a typedef, with the element type taken from the parent
 * TypeDefList's typeSpec. It always has a Java holder and helper, and its Java parameter type is
 * the element's parameter id followed by the array declarator. cppDump gathers code through a
 * StringHolder, printing the header part and sending the code part to C_CODE.
 */
class TypeDefArray extends Array {

    TypeDefArray(Token tk, int type) {
        super(tk, type);
    }

    TypeDefArray(Array arr) {
        // Named "anon_array_" plus the source array's id, keeping the source array's node type.
        super (new ExToken("anon_array_"+arr.getId()), arr.getType());
        // move all children of arr into this node until arr is empty
        try {
            // The loop ends only when elementAt(0) throws ArrayIndexOutOfBoundsException on the
            // emptied list; each child is removed before it is added here, so child order is kept.
            while (true) {
                Snode n = (Snode)arr.children.elementAt(0);
                arr.removeChild(0);
                addChild(n);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }    
    }

    public boolean javaHasHolder() { return true; }
    public boolean javaHasHelper() { return true; }

    public String javaParamTypeId(boolean full, boolean holder) {
        if (holder)
            return javaHolderName(full);
        TypeDefList t = (TypeDefList)getParent();
        String s = t.typeSpec.javaParamTypeId(full, holder);
        s += javaArrayDecl(false);
        return s;
    }

    private TypeSpec getTypeSpec() {
        TypeDefList t = (TypeDefList)getParent();
        return t.typeSpec;
    }
       
    public String javaBaseId() {
        return getTypeSpec().javaParamTypeId(false, false);
    }

    public String javaHelperName() {
        return javaId() + "Helper";
    }

    public String cppDump(int level) {
        org.omg.CORBA.StringHolder code = new org.omg.CORBA.StringHolder("");
        TypeSpec t = getTypeSpec();
        String hdr = cppTypedefDump(code, t, level);
        println(hdr);
        Println(C_CODE, code.value);
        return "";
    }

} // TypeDefArray
