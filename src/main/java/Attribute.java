/**
 * Models an IDL attribute declaration whose declarator children all share one type, and turns each
 * declarator into a getter operation plus, unless read-only, a setter operation. Every emitter
 * (Java portable, Java, C, C++) walks the children and calls genOperationPair before delegating to
 * those operations. As a result, getFunc and setFunc hold only the pair for the child being
 * processed. addOps records operation names against C function names, and dump prints the IDL
 * form.
 */
public class Attribute extends TypedList
{
  /**
   * When true, no setter is built, emitted or registered anywhere in this class.
   */
  private boolean readOnly;
  /**
   * Overwritten by every genOperationPair call; setFunc stays unset or stale when the attribute is
   * read-only.
   */
  private Operation getFunc;
  private Operation setFunc;

  public Attribute(boolean readonly)
  {
    super(null, 5);
    readOnly = readonly;
    memberPrefix = "m_";
  }

  public void dump(int level)
  {
    // dump builds the "readonly attribute " prefix, lets TypedList print the type and names, then
    // closes with " ;".
    String prefix = nl + pfx(level);
    if (readOnly)
      prefix += "readonly ";
    prefix += "attribute ";
    super.dump(prefix, level);
    println(" ;");
  }

  /**
   * For example, parent "Foo_", attr "x", set true and suffix "_s" give "Foo_" + "_set_" + "x" +
   * "_s" = "Foo__set_x_s".
   */
  public String cFuncName(String parent, String attr, boolean set, String suffix)
  {
    String what = set ? "_set_" : "_get_";
    return parent + what + attr + suffix;
  }

  public void addOps(SortByString table)
  {
    Snode n;
    String prefix, fName, opName;
    java.util.Enumeration e = children.elements();
    while (e.hasMoreElements())
      {
        n = (Snode)e.nextElement();
                // The parent must be an Interface, or this cast throws ClassCastException.
                Interface dad = (Interface)getParent();
        prefix = dad.cId() + "_";
        // The getter pair is always added; the setter pair is added only for writable attributes.
        fName = cFuncName(prefix, n.getId(), false, "_s");
        opName = n.operationName(false);
        table.add(opName, fName);
        if (!readOnly)
          {
            fName = cFuncName(prefix, n.getId(), true, "_s");
            opName = n.operationName(true);
            table.add(opName, fName);
          }
      }
        
  }

  private void genOperationPair(String id, int mode)
  {
    String funcName;
    Param p;
    Snode sp;
    Interface dad;

    // interface .. attribute fu fa ;
    // ...get -> "_get_fu"
    // ...set -> "_set_fu"

    dad = (Interface)getParent();
    getFunc = new Operation();
    getFunc.setParent(dad);
    // mode 2 (C) encodes the accessor name in the id itself
    if (mode == IdlArgs.C)
      funcName = cFuncName("", id, false, "");
    else
      {
        // Outside C mode the id stays plain and the accessor prefix moves to the operation name.
        // For id "fu", C gives id "_get_fu", while Java and C++ give id "fu" with operation name
        // "_get_fu".
        funcName = id;
        getFunc.setOperationName("_get_" + id);
      }
    getFunc.setId(funcName);
    // The getter returns the attribute's own type.
    getFunc.typeSpec = this.typeSpec;

    if (!readOnly)
      {
        setFunc = new Operation();
        if (mode == IdlArgs.C)
          funcName = cFuncName("", id, true, "");
        else
          {
            funcName = id;
            setFunc.setOperationName("_set_" + id);
          }
        setFunc.setId(funcName);
        setFunc.setParent(dad);
        // The setter returns void and takes one in parameter of the attribute's type, named "_" +
        // id, for example "_fu".
        setFunc.builtIn(TypeSpec.VOID);

        p = new Param();
        p.setDirection(Param.IN);
        p.typeSpec = this.typeSpec;
        sp = new Snode("_" + id);
        sp.setType(13);
        p.addChild(sp);
        setFunc.addChild(p);
      }
  }

        public int javaPortable(int opNo, org.omg.CORBA.StringHolder oh, org.omg.CORBA.StringHolder stub)
        {
                Snode n;
		String name;
		java.util.Enumeration e = children.elements();
		while (e.hasMoreElements())
		{
		  n = (Snode)e.nextElement();
		  name = n.getId();
		  genOperationPair(name, IdlArgs.JAVA);

		  if (!readOnly)
		        opNo = setFunc.javaPortable(opNo, oh, stub);

		  // The running counter opNo is threaded through every emitted operation and returned to the
		  // caller.
		  opNo = getFunc.javaPortable(opNo, oh, stub);
		}
		return opNo;
        }

	public String javaOut(String inherit)
	{
		Snode n;
		String name, f;
		f = "";
		java.util.Enumeration e = children.elements();
		while (e.hasMoreElements())
		  {
		    n = (Snode)e.nextElement();
		    name = n.getId();
		    // The setter text comes before the getter text for each declarator, concatenated
		    // across all children.
		    genOperationPair(name, IdlArgs.JAVA);
		    if (!readOnly)
		      f += setFunc.javaOut(inherit);

		    f += getFunc.javaOut(inherit);
		  }
		return f;
	}

  public void cDump(String parent, boolean inherited)
  {
    String name;
    Snode n;
                
    java.util.Enumeration e = children.elements();
    while (e.hasMoreElements())
      {
        n = (Snode)e.nextElement();
        name = n.getId();
        // C mode makes each operation's id carry the _get_/_set_ prefix directly.
        genOperationPair(name, IdlArgs.C);
        if (!readOnly)
          setFunc.cDump(parent, inherited);
        getFunc.cDump(parent, inherited);
      }
  }

  public String cppDump(int level, org.omg.CORBA.StringHolder serverPOApublic, org.omg.CORBA.StringHolder serverPOAprivate, org.omg.CORBA.StringHolder serverDispatch)
  {
    String name;
    Snode n;	 

    java.util.Enumeration e = children.elements();
    while (e.hasMoreElements())
      {
        n = (Snode)e.nextElement();
        name = n.getId();
        genOperationPair(name, IdlArgs.CPP);
        if (!readOnly)
          setFunc.cppDump(level, serverPOApublic, serverPOAprivate, serverDispatch);
        getFunc.cppDump(level, serverPOApublic, serverPOAprivate, serverDispatch);
      }
    // All C++ output goes through the holders and the operations' own emission, so the returned
    // string is always empty.
    return "";
  }
}
