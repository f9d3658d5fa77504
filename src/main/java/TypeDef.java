/**
 * Represents one name declared by an IDL typedef and answers nearly every type query by forwarding
 * to the aliased type. aliasedType() fetches that type from the parent TypeDefList's typeSpec, so
 * the node must already sit under such a list. For Java it always has a holder, but it has a
 * helper only when the aliased type is a sequence. In that case the helper name, read/write type,
 * type code and any insert/extract use its own helper; otherwise they use the aliased type's. For
 * C and C++ it writes a tk_alias TypeCode and typedef, _var and _ptr declarations to the output
 * streams.
 */
public class TypeDef extends TypeSpec {

public TypeDef(Token tk) {
    super(tk, 69);
}

public TypeDef(String name) {
    this(new ExToken(name));
}

private TypeSpec aliasedType() {
    // The cast throws ClassCastException if the parent is not a TypeDefList, and every forwarding
    // method passes through here.
    TypeDefList dad = (TypeDefList)getParent();
    return dad.typeSpec;
}

public boolean isConstructedType() {
    return aliasedType().isConstructedType();
}

public boolean isBasicType() {
    return aliasedType().isBasicType();
}

public String cFreeFuncName() {
    return aliasedType().cFreeFuncName();
}

public TypeSpec type() {
    return aliasedType().type();
}

public TypeSpec sequenceBaseType() {
    return aliasedType().sequenceBaseType();
}

public boolean isString() {
    return aliasedType().isString();
}

public boolean isWideString() {
    return aliasedType().isWideString();
}

public boolean isFixed() {
    return aliasedType().isFixed();
}

public boolean isAny() {
    return aliasedType().isAny();
}

public boolean isBuiltIn() {
    return aliasedType().isBuiltIn();
}

protected int stringLen() {
    return aliasedType().stringLen();
}

public String cInitialize() {
    return aliasedType().cInitialize();
}

/**
 * A built-in type allocates as itself; a sequence, struct, union or array alias through its own
 * __alloc.
 */
public String allocate() {
    // type() resolves through aliasedType().type(), so the test looks at the resolved type rather
    // than at this name.
    return type().isBuiltIn() ? aliasedType().allocate() : super.allocate();
}

public String encodeDecode(boolean encode, int lang) {
    return aliasedType().encodeDecode(encode,lang);
}

public boolean isVariable() {
    return aliasedType().isVariable();
}

public boolean isSequence() {
    return aliasedType().isSequence();
}

public boolean requiresPointer() {
    return aliasedType().requiresPointer();
}

public boolean requiresInRef() {
    return aliasedType().requiresInRef();
}

public boolean isInterface() {
    return aliasedType().isInterface();
}

public boolean isObjRef() {
    return aliasedType().isObjRef();
}

public boolean isEnum() {
    return aliasedType().isEnum();
}

public boolean javaStreamable() {
    return aliasedType().javaStreamable();
}

public String javaParamTypeId(boolean full, boolean holder) {
    // A holder request yields this typedef's own holder name, not the aliased type's parameter
    // type.
    if (holder) 
        return javaHolderName(full);
    TypeSpec t = aliasedType();
    return t.javaParamTypeId(full, false);
}

public String javaMarshal(boolean write, 
                            String prefix, 
                            String jid) {
    return aliasedType().javaMarshal(write, prefix, jid);
}

public boolean javaHasHolder() { return true; }
public boolean javaHasHelper() {
    TypeSpec t = aliasedType();    
    if (t.isSequence())
        return true;
    return false;
}

/**
 * A sequence alias is read and written through its own helper.
 */
public String javaRWType() {
    if (javaHasHelper())
        return javaHelperName(true);
    return aliasedType().javaRWType();
}

public String javaHelperName(boolean full) {
    if (javaHasHelper()) 
        return super.javaHelperName(full);
    return aliasedType().javaHelperName(full);
}

public String javaHolderName(boolean full) {
    // isSequence() forwards to the aliased type, so this matches the javaHasHelper() condition.
    if (isSequence()) 
        return super.javaHolderName(full);
    return aliasedType().javaHolderName(full);
}

public String javaTypeCode(String orb) {
    if (javaHasHelper())
        return super.javaTypeCode(orb);
    return aliasedType().javaTypeCode(orb);
}

public String javaTypeCodeDef(String orb) {
    // Always takes the aliased type's code, skipping this typedef's own helper;
    // TypeDefList.javaSeqTypeFunc uses it to build the alias TypeCode inside that helper.
    return aliasedType().javaTypeCode(orb);
}  

/**
 * Example: for id "x" with insert and holder false, val becomes "( _er_x, x )", giving
 * "<Helper>.insert( _er_x, x )"; for extract with holder true, it gives "x.value =
 * <Helper>.extract( _er_x )".
 */
protected String javaAnyIE(String id, boolean extract, boolean holder) {
    String f;
    if (javaHasHelper()) {
        String s = extract ? ".extract" : ".insert";
        String hold = holder ? ".value" : "";
        String val = "( _er_" +id;
        if (!extract)
            val += ", " + id +hold;
        val += " )";
        f = javaHelperName(true) + s + val;
        if (extract)
            f = id +hold +" = " +f;
    } else {
        f = aliasedType().javaAnyIE(id, extract, holder);
    }
    return f;            
}

public String cppAny(int level) {
    return "";
}
 
protected boolean cppPassByRef() {
    // Uses the fully resolved type(), not the direct alias.
    return type().cppPassByRef();
}

public String cppWriteOut(TypeSpec t, String id, int level) {
    return aliasedType().cppWriteOut(t, id, level);
}

public String cppReadIn(TypeSpec t, String id, int level) {
    return aliasedType().cppReadIn(t, id, level);
}

public String cppCopy(TypeSpec t, String tgt, String src, int level) {
    return aliasedType().cppCopy(t, tgt, src, level);
}

public String cGenTypeCode(int mode) {
    String cid = cId();
    TypeSpec t = aliasedType();
    String aliasedTc = t.TypeCode();
    // Builds a static C TypeCode named <cid>_tc holding the CORBA_tk_alias kind, repository id,
    // quoted name and the aliased TypeCode, then appends the base class output.
    String s = nl +"static CORBA_TypeCode " +cid +"_tc =" +nl 
              +'{' +nl +lev2 +"CORBA_tk_alias," +nl +lev2 +repositoryId() 
              +"," +nl +lev2 +"\"" +getId() +"\"," +nl +lev2 +aliasedTc 
              +nl +"} ;" +nl +nl;
    s += super.cGenTypeCode(mode);
    return s;
}

public String cppDump(int level) {
    TypeSpec t = aliasedType();
    String tid = t.cppTypeId();
    String pfx = pfx(level);
    String id = cppId();
    // When the aliased C++ id already equals this id, no typedef is written, since it would name
    // itself.
    if (!tid.equals(id)) { 
        String s = pfx + "typedef " +tid +" " +id +" ;" +nl;
        // Basic types and enums get no _var typedef; wide strings are checked before plain strings
        // so each maps to its own CORBA _var class.
        if (!t.isBasicType() && !t.isEnum()) {
            if (t.isWideString()) {
                s += pfx + "typedef CORBA::WString_var "+id+"_var ;" +nl;
            } else if (t.isString()) {
                s += pfx + "typedef CORBA::String_var "+id+"_var ;" +nl;
            } else {
                s += pfx + "typedef " +tid +"_var " +id +"_var ;" +nl;
            }
        }
        if (t.isInterface())
            s += pfx+"typedef "+tid +"_ptr "+id+"_ptr ;" +nl;
        println(s);
    }

    // The TypeCode function goes to the current stream and the TypeCode definition to C_CODE; the
    // empty return value carries nothing.
    println(TypeCodeFunc(IdlArgs.CPP, level));
    String tc = cGenTypeCode(IdlArgs.CPP);
    Println(C_CODE, tc);
    println(cppAny(level));
    return "";
}

} // TypeDef
