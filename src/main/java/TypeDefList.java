/*
 * Models one IDL typedef statement: a single typeSpec shared by all declared children, which are
 * names or array declarators. TypeDef children resolve their aliased type through this typeSpec,
 * so it must be set before they are queried. anonMembers splits out an anonymous sequence, and
 * dump prints the IDL text. javaOut writes a helper and holder for each array or sequence alias,
 * while cDump and cppDump write C and C++ typedefs, macros and guards.
 */
import java.util.Enumeration;

public class TypeDefList extends TypedList {

public TypeDefList() {
    super(null, 4);
}

/**
 * typeSpec is assigned before the member is added, so the member can resolve its aliased type
 * through this list.
 */
public TypeDefList(TypeSpec t, Snode member) {
    super(null, 4);
    typeSpec = t;
    addChild(member);
}

public TypeDefList(TypedList t) {
    super(t);
}

public TypedList newList(TypedList tl) {
    return new TypeDefList(tl);
}

public int anonMembers() {
    Snode nameSpace = findCurrentNameSpace();
    int num = 0;
    // Only a sequence typeSpec can produce anonymous members; any other typeSpec returns 0. The
    // sequence is reparented to the enclosing namespace and marked anonymous.
    if (typeSpec instanceof Sequence) {
        // A typedef that already gives the sequence its anonymous name is not split again.
        Sequence seq = (Sequence)typeSpec;
        seq.setParent(nameSpace);
        seq.setAnon();
        if (!seq.getId().equals(((Snode)getChild(0)).getId()))
            num += anonSequence(nameSpace, this);
    }
    return num;
}

public void dump(int level) {
    String prefix = nl +pfx(level) +"typedef ";
    super.dump(prefix, level);
    println(" ;");
}


public void javaOut(int level) {

    // A list with no children produces no Java output.
    if (children == null) return;
    Enumeration e = children.elements();
    for (int i = 0; e.hasMoreElements(); i++) {
        TypeSpec nts = (TypeSpec)e.nextElement();
        JavaComponent jc = new JavaComponent(nts);

        // An array child takes the array helper path but still gets a sequence holder when the
        // typeSpec is a sequence; plain aliases of other types get neither, matching
        // TypeDef.javaHasHelper.
        if (nts.isArray() || typeSpec.isSequence()) {
            String help = jc.makeHelper(nts, typeSpec);
            if (nts.isArray())
                javaArrayHelper(help, (Array)nts);
            else
                javaSequenceHelper(help, nts);
            if (typeSpec.isSequence()) 
                jc.makeSequenceHolder(nts, typeSpec);
            else
                jc.makeHolder(nts, typeSpec);
        }
    }
}

private void javaArrayHelper(String op, Array arr) {
    final int stream = JAVA_HELPER;
    String tid = typeSpec.javaTypeId(true);
    // tid is the element's full Java type id followed by the array's declarator.
    tid += arr.javaArrayDecl(false);

    Println(stream, op);
    Println(stream, arr.javaTypeFunc());
    Println(stream, javaHelperReadWriteFuncPrefix(tid,false));
    setLevel(3);
    String marshal = arr.javaMarshal(typeSpec, false, "", "v");

    Println(stream, pfx() +tid +' ' 
                  +marshal +nl +pfx() +"return v ;") ;
    decLevel();
    Println(stream, pfx() +'}' +nl);
    // Print rather than Println, so the write function's header runs straight into its body.
    Print(stream, javaHelperReadWriteFuncPrefix(tid,true));
    setLevel(3);
    marshal = arr.javaMarshal(typeSpec, true, "", "v");
    Println(stream, pfx() +marshal);
    decLevel();
    Println(stream, pfx() +'}' +nl +'}' );
    // The helper stream is closed only after the TypeCode, read and write functions and the class
    // brace have been written.
    closeOutput(stream);

}

private String javaSeqTypeFunc(TypeDef ts) {
    String op = "";
    // javaTypeCodeDef takes the aliased type's code, so the alias TypeCode wraps the underlying
    // sequence type rather than this helper's own type.
    String type = ts.javaTypeCodeDef("_er_orb()");
    op = javaTypeFuncPfx + lev4 +CORBA_PKG + ".TypeCode _er_t = " + type 
        + " ;" + nl + lev4
        + "_er_type = _er_orb().create_alias_tc( id(), \"" +ts.getId() + "\", _er_t ) ;"
        + nl + javaTypeFuncSfx;
    return op;
}

private void javaSequenceHelper(String op, TypeSpec ts) {
    final int stream = JAVA_HELPER;
    String tid = typeSpec.javaTypeId(true);

    Println(stream, op);
    Println(stream, javaSeqTypeFunc((TypeDef)ts) );
    String f = "";
    
    op = javaHelperReadWriteFuncPrefix(tid,false);
    setLevel(3);
    String marshal = ts.javaMarshal(false, "", "v");
    f = op +nl +pfx() +tid +" v ; " +nl +nl +marshal;
    Println(stream, f +nl +pfx() +"return v ;");
    decLevel();
    Println(stream, pfx() +'}' +nl );
    op = javaHelperReadWriteFuncPrefix(tid, true);
    setLevel(3);
    marshal = ts.javaMarshal(true, "", "v");
    // Indentation drops to level 2 so the closing braces of the write method and the class line
    // up.
    setLevel(2);
    Println(stream, op +nl +marshal +pfx() +'}' +nl +'}');
    closeOutput(stream);
}
  

public void cDump(int level) {
    // allocFunc and the C type id are read before any definitions are printed.
    boolean allocFunc = typeSpec.allocFunc();
    String ts = typeSpec.cTypeId();
    typeSpec.genFixed(level, IdlArgs.C);

    // TypeRef targets are already defined where declared. Inline sequences, nested constructed
    // types and enums are defined here unless the enum's node type is 14, the type TypeRef passes
    // to its constructor.
    if (   !(typeSpec instanceof TypeRef) 
           && (   typeSpec.isSequence() 
              || (typeSpec.isConstructedType() && typeSpec.isNestedType()) 
              || (   typeSpec.isEnum() 
                  && typeSpec.getType() != 14) 
               )
          )   {
        typeSpec.cDump(level);
    } 
    if (children == null) return;
    Enumeration e = children.elements();
    for (int i = 0; e.hasMoreElements(); i++) {
        TypeSpec nts = (TypeSpec)e.nextElement();
        // Every child gets "typedef <aliased C type> "; arrays then append their own dimensions.
        print(nl +pfx(level) +"typedef " +ts +" ");
        if (nts.isArray()) {
            ((Array)nts).cTypedefDump(typeSpec, level);
        } else {
            String cid = nts.cId();
            print(cid);
            println(" ;");
            // The child's _read and _write names are #defined to the aliased type's functions.
            Println(C_IHDR, 
                    Snode.define(cid+"_write", ts+"_write"));
            Println(C_IHDR, 
                    Snode.define(cid+"_read",  ts+"_read")+nl);
            if (typeSpec.isSequence()) {
                // The cast requires the resolved type() of a sequence typeSpec to be a Sequence.
                Sequence s = (Sequence)typeSpec.type();
                s.typeDef_AllocFunc(cid);
            } else if (allocFunc) {
                // Otherwise a <cid>__alloc macro points at the aliased type's allocation function,
                // but only when that type has one.
                Println(C_HDR, nl + Snode.define(cid+"__alloc",
                            typeSpec.cAllocFuncName()));
            }
        }
    }
}

private boolean cppDumpContainedType(int level) 
{
    // Writes a contained sequence, struct, enum or union definition and reports whether it did. It
    // opens an anonymous sequence's #ifdef guards but does not close them.
    if (typeSpec instanceof Sequence
        || typeSpec instanceof Struct 
        || typeSpec instanceof Enum
        || typeSpec instanceof Union) 
    {
        if (typeSpec instanceof Sequence) {
            Sequence seq = (Sequence)typeSpec;
            if (seq.isAnon()) {
                Println(C_HDR, seq.ifdef(false));
                Println(C_CODE, seq.ifdef(true));
            } 
        }
        typeSpec.cppDump(level);
        println();
        return true;
    }
    return false;
}

public String cppDump(int level) {
    // Unlike cDump and javaOut, this method expects a non-null child list.
    Enumeration e = children.elements();
    boolean closeIfDef = false;
    if (typeSpec instanceof Sequence
        || typeSpec instanceof Struct 
        || typeSpec instanceof Enum
        || typeSpec instanceof Union) 
    {
        if (typeSpec instanceof Sequence) {
            Sequence seq = (Sequence)typeSpec;
            if (seq.isAnon()) {
                Println(C_HDR, seq.ifdef(false));
                Println(C_CODE, seq.ifdef(true));
                // The #endif is written only after all children are dumped, so the children's
                // typedefs fall inside the anonymous sequence's guards.
                closeIfDef = true;
            }
            seq.cppDump(level, true);
        } else typeSpec.cppDump(level);
        println();
    }
    for (int i = 0; e.hasMoreElements(); i++) {
        Snode n = (Snode)e.nextElement();
        // Each child writes its own C++ typedef.
        n.cppDump(level);
    }
    if (closeIfDef) {
        Println(C_HDR, "#endif");
        Println(C_CODE, "#endif");
    }
    return "";
}

} // TypeDefList
