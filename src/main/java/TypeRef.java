/**
 * Use of an already-declared type (node type 14); every query forwards to the referenced spec.
 */
public class TypeRef extends TypeSpec {

 /**
  * The referenced type; every forwarding method calls it, so it must be non-null.
  */
 TypeSpec typeSpec;

 public TypeRef(Token tk, TypeSpec t) {
    super(tk, 14);
    typeSpec = t;
 }

 public TypeRef(TypeSpec t) {
     // Used when the reference has no token of its own; its name is then empty.
     this(new ExToken(""), t);
 }

 public boolean isVariable() { return typeSpec.isVariable(); }
 public boolean isInterface() { return typeSpec.isInterface(); }
 public boolean isSequence() { return typeSpec.isSequence();  }
 /**
  * Always reports itself as a reference and never as a real constructed type, even when the target
  * is one, so callers such as TypeSpec.cDoSequences skip redefining it.
  */
 public boolean isReference() {return true;}
 public boolean isObjRef() { return typeSpec.isObjRef(); }
 public boolean isEnum() { return typeSpec.isEnum(); }
 public boolean javaStreamable() { return typeSpec.javaStreamable(); }
 public boolean isBasicType() { return typeSpec.isBasicType(); }
 /**
  * Forwards type(), so chains of references and typedefs resolve to the underlying type.
  */
 public TypeSpec type() { return typeSpec.type(); }
 public TypeSpec sequenceBaseType() { 
    return typeSpec.sequenceBaseType(); 
 }
 public String encodeDecode(boolean encode, int lang) {
    return typeSpec.encodeDecode(encode, lang);
 }
 public String cFreeFuncName() {
    return typeSpec.cFreeFuncName();
 }
 public boolean isString() {
     return typeSpec.isString();
 }
 public boolean isWideString() { return typeSpec.isWideString(); }
 public boolean isFixed() { return typeSpec.isFixed(); }
 public boolean isAny() { return typeSpec.isAny(); }
 public boolean isBuiltIn() { return typeSpec.isBuiltIn(); }
 protected int stringLen() { return typeSpec.stringLen(); }
 public String cInitialize() { return typeSpec.cInitialize(); }
 public String allocate() { return typeSpec.allocate(); }
 public boolean isConstructedType() {
     return typeSpec.isConstructedType();
 }
 public boolean isRealConstructedType() {return false;}

 public boolean isArray() {
    return typeSpec.isArray();
 }

 /**
  * Emits nothing: the referenced type's C++ definition is produced where that type is declared.
  */
 public String cppDump(int level) { return ""; }

 /**
  * Emits nothing either: a fixed type is defined where it is declared.
  */
 public void genFixed(int level, int mode) {}

 /**
  * Prints only the C id, so the reference appears as a type name inside the enclosing declaration.
  */
 public void cDump(int level) { print(cId()); }

 /**
  * Returns the referenced type's parent rather than this node's, so callers walking up from a
  * reference reach the scope where the target is declared.
  */
 public Node getParent() {
     return typeSpec.getParent();
 }

public boolean requiresInRef() {
    return typeSpec.requiresInRef();
}

public boolean requiresPointer() {
    return typeSpec.requiresPointer(); 
}

public String javaTypeCode(String orb) {
    return typeSpec.javaTypeCode(orb);
}

/**
 * Any insert/extract code is exactly the target's, with no helper of its own.
 */
protected String javaAnyIE(String id, boolean extract, boolean holder) {
    return typeSpec.javaAnyIE(id, extract, holder);
}

public String javaParamTypeId(boolean full, boolean holder) {
    return typeSpec.javaParamTypeId(full, holder);
}

public String javaHelperName(boolean full) {
    return typeSpec.javaHelperName(full); 
}
public String javaHolderName(boolean full) {
    return typeSpec.javaHolderName(full);
}

public String javaRWType() {
    return typeSpec.javaRWType();
}

public String javaBaseId() {
    return typeSpec.javaBaseId();
}

public String javaArrayDecl(boolean d) 
{
    // Array declarators come from the target, so a reference to an array type keeps its dimensions
    // in Java declarations.
    return typeSpec.javaArrayDecl(d);
}

public String javaMarshal(boolean write, String prefix, String jid) 
{
    return typeSpec.javaMarshal(write, prefix, jid);
}

public String cppCopy(TypeSpec t, String tgt, String src, int level) 
{
    return typeSpec.cppCopy(t, tgt, src, level);
}

public String cppRelease(String id, int level)
{
    return typeSpec.cppRelease(id, level);
}

public String cppWriteOut(TypeSpec t, String id, int level) {
    return typeSpec.cppWriteOut(t, id, level);
}
 
public String cppReadIn(TypeSpec t, String id, int level) {
    return typeSpec.cppReadIn(t, id, level);
}

} // TypeRef
