import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The IDL parser and the driver of the back ends. It runs as a thread so that every node finds
 * it through Thread.currentThread(): run() builds the tree from the input, reports what is wrong
 * with it, and when nothing is, writes the tree out as IDL, C, C++ or Java.
 *
 * The grammar methods follow the shape of a JavaCC parser: one method per rule, one token of
 * lookahead through jj_ntk.
 */
public class OdlIdl extends Thread implements OdlIdlConstants
{
  /** The command line settings. */
  IdlArgs args;

  /** The output streams the nodes write to (Java uses 0-3 and 5-8). */
  public PrintWriter[] out = new PrintWriter[9];
  private PrintWriter stdout;

  public OdlIdlTokenManager token_source;
  /** The last token consumed. */
  public Token token;
  private Token jj_nt;
  private int jj_ntk;

  private Module root;
  private int errors = 0;

  /** The scopes open at this point of the input, and the #pragma prefix set in each. */
  private Stack scopes = new Stack();
  private Stack prefixes = new Stack();

  /** #pragma ID and version, applied once the whole input is read. */
  private Vector pragmas = new Vector();

  /** Uses of interfaces that were only forward-declared when the use was read. */
  private Vector forwardUses = new Vector();

  /** The base interfaces of each interface, for name lookup. */
  private Hashtable bases = new Hashtable();

  /** Gathers the children of containers that take what is parsed inside them. */
  private TreeState tree = new TreeState();

  /** The enum whose enumerators the case labels being read name, or null. */
  private Enum labelEnum = null;

  // where a constructed type is declared
  private static final int IN_SCOPE = 0;
  private static final int IN_TYPEDEF = 1;
  private static final int IN_MEMBER = 2;
  private static final int IN_SWITCH = 3;

  public OdlIdl(java.io.InputStream stream)
  {
    token_source = new OdlIdlTokenManager(new ASCII_CharStream(stream));
    token_source.setParser(this);
    token = new Token();
    jj_ntk = -1;
  }

  /** Keeps the command line settings; called before the thread starts. */
  public void init(IdlArgs args)
  {
    this.args = args;
  }

  public void run()
  {
    root = new Module(null);
    openScope(root);
    try {
      specification();
    }
    catch (ParseException e) {
      syntaxError(e.getMessage());
    }
    catch (TokenMgrError e) {
      syntaxError(e.getMessage());
    }
    applyPragmas();
    for (Enumeration e = forwardUses.elements(); e.hasMoreElements();) {
      TypeRef use = (TypeRef)e.nextElement();
      Snode dad = (Snode)use.typeSpec.getParent();
      Snode real = dad.shallowFind(use.typeSpec.getId(), 193);
      if (real != null)
        use.typeSpec = (TypeSpec)real;
    }
    root.resolveForwardRefs(this);
    if (errors > 0)
      System.exit(1);

    switch (args.backEnd) {
      case IdlArgs.C:
        root.cDump(0);
        break;
      case IdlArgs.CPP:
        root.cppDump(0);
        break;
      case IdlArgs.JAVA:
        root.javaOut(0);
        break;
      default:
        out[0] = stdout();
        root.dump(0);
        closeOutput(0);
    }
  }

  private void syntaxError(String msg)
  {
    System.err.println(args.ipFile + ": error: " + msg);
    System.exit(1);
  }

  /**
   * Reports an error (or, with error false, a warning) as FILE:LINE:COLUMN: error: message; the
   * position is left out for a token made by the program.
   */
  public void printError(Token t, String msg, boolean error)
  {
    String where = args.ipFile + ":";
    if (t != null && t.beginLine > 0)
      where += t.beginLine + ":" + t.beginColumn + ":";
    System.err.println(where + (error ? " error: " : " warning: ") + msg);
    if (error)
      errors++;
  }

  public Module getRoot()
  {
    return root;
  }

  /** The #pragma prefix in force in the current scope, or null. */
  public String getPrefix()
  {
    return prefixes.empty() ? null : (String)prefixes.peek();
  }

  private PrintWriter stdout()
  {
    if (stdout == null)
      stdout = new PrintWriter(System.out);
    return stdout;
  }

  /**
   * Opens stream n on DIR/NAME+suffix, or on standard output when no output name was given, and
   * returns the banner for it.
   */
  public String openOutput(int n, String suffix, boolean doBanner)
  {
    String name = args.baseOp + suffix;
    if (args.opFile == null)
      out[n] = stdout();
    else {
      File dir = new File(args.opDir.equals("") ? "." : args.opDir);
      dir.mkdirs();
      openOutput(n, new File(dir, name));
    }
    return args.banner(name);
  }

  public void openOutput(int n, File f)
  {
    try {
      out[n] = new PrintWriter(new FileWriter(f));
    }
    catch (IOException e) {
      System.err.println("can't open " + f + " - " + e.getMessage());
      System.exit(-2);
    }
  }

  /** Flushes stream n, and closes it unless it is standard output. */
  public void closeOutput(int n)
  {
    out[n].flush();
    if (out[n] != stdout)
      out[n].close();
  }

  // ------------------------------------------------------------------ #pragma

  /** Called by the token manager for each #pragma, when the token after it is read. */
  void specialToken(Token t)
  {
    String s = t.image;
    s = s.substring(s.indexOf("pragma") + 6).trim();
    String quoted = s.indexOf('"') < 0 ? "" : s.substring(s.indexOf('"') + 1, s.lastIndexOf('"'));
    String[] words = s.split("\\s+");
    switch (t.kind) {
      case PRAGMA_PREFIX:
        prefixes.pop();
        prefixes.push(quoted.equals("") ? null : quoted);
        break;
      case PRAGMA_ID:
        pragmas.addElement(new Object[] { scopes.peek(), words[1], quoted, t });
        break;
      case PRAGMA_VERSION:
        pragmas.addElement(new Object[] { scopes.peek(), words[1], null, t, words[2] });
        break;
    }
  }

  private void applyPragmas()
  {
    for (Enumeration e = pragmas.elements(); e.hasMoreElements();) {
      Object[] p = (Object[])e.nextElement();
      String name = (String)p[1];
      Snode n = resolve((Snode)p[0], name);
      if (n == null)
        printError((Token)p[3], "undefined name " + name, true);
      else if (p[2] != null)
        n.setRepositoryID((String)p[2]);
      else
        n.setRepositoryVersion((String)p[4]);
    }
  }

  // ------------------------------------------------------------------ scopes and names

  private void openScope(Snode n)
  {
    scopes.push(n);
    prefixes.push(null);
  }

  private void closeScope()
  {
    scopes.pop();
    prefixes.pop();
  }

  /** Whether a child of this type is a name declared in its parent's scope. */
  private static boolean isNamed(int type)
  {
    switch (type) {
      case 1: case 3: case 65: case 66: case 67: case 68: case 193: case 194:
        return true;
    }
    return false;
  }

  /**
   * The node declared as id directly in the scope n: a child, a typedef declarator, an
   * enumerator of an enum declared there, or, in an interface, a name of one of its bases. An
   * interface is found as its definition where there is one.
   */
  private Snode member(Snode n, String id)
  {
    Snode forward = null;
    for (int i = 0; i < n.getNumChildren(); i++) {
      Snode c = (Snode)n.getChild(i);
      if (c.getType() == 4 || c.getType() == 66) {
        Snode d = c.shallowFind(id, Snode.DONT_CARE);
        if (d != null)
          return d;
      }
      if (isNamed(c.getType()) && c.getId().equals(id)) {
        if (c.getType() != 194)
          return c;
        forward = c;
      }
    }
    if (n.getType() == 67) {
      // an enum declared in the switch is the union's own
      TypeSpec sw = ((Union)n).switchType.typeSpec;
      if (sw.getParent() == n)
        return sw.getId().equals(id) ? sw : sw.shallowFind(id, Snode.DONT_CARE);
    }
    Vector inherits = (Vector)bases.get(n);
    for (int i = 0; forward == null && inherits != null && i < inherits.size(); i++)
      forward = member((Snode)inherits.elementAt(i), id);
    return forward;
  }

  /** Looks up a scoped name (A, A::B, ::A::B) as seen from scope, or null. */
  private Snode resolve(Snode scope, String name)
  {
    String[] parts = name.split("::");
    Snode n = null;
    int i = 1;
    if (parts[0].equals("")) {
      n = member(root, parts[1]);
      i = 2;
    }
    else
      for (Snode s = scope; n == null && s != null; s = (Snode)s.getParent())
        n = member(s, parts[0]);
    for (; n != null && i < parts.length; i++)
      n = member(n, parts[i]);
    return n;
  }

  /** Reports a name already declared in scope. */
  private void checkUnique(Snode scope, Token t)
  {
    Snode old = member(scope, t.image);
    if (old != null && old.getParent() == scope)
      printError(t, t.image + " is already defined", true);
  }

  /** The nearest module or interface that holds n. */
  private static Snode declScope(Snode n)
  {
    while (n.getType() != 1 && n.getType() != 193)
      n = (Snode)n.getParent();
    return n;
  }

  /**
   * Attaches a constructed type where it is declared: in scope, inline in a typedef, in a struct
   * or union member (container) or in a union switch (container).
   */
  private void declare(Snode scope, Snode container, TypeSpec n, int where)
  {
    if (where != IN_SCOPE)
      n.setNested();
    if (where == IN_SCOPE || where == IN_TYPEDEF) {
      checkUnique(scope, n.getTok());
      scope.addChild(n);
    }
    else if (where == IN_MEMBER && (n.getType() == 65 || n.getType() == 68))
      container.addChild(n);
    else {
      if (where == IN_MEMBER)
        declScope(container).addChild(n);
      n.setParent(container);
    }
  }

  /** Closes a member line, which stays on the tree's stack for its struct. */
  private void closeLine()
  {
    tree.closeIndefiniteNode();
    tree.updateCurrentNode(1);
  }

  /** Takes the children gathered since openIndefiniteNode(n) into n and returns n. */
  private Node closeNode()
  {
    closeLine();
    return tree.popNode();
  }

  // ------------------------------------------------------------------ token handling

  private Token jj_consume_token(int kind) throws ParseException
  {
    Token oldToken;
    if ((oldToken = token).next != null)
      token = token.next;
    else
      token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind)
      return token;
    token = oldToken;
    throw new ParseException(getToken(1), tokenImage[kind]);
  }

  private int jj_ntk()
  {
    if ((jj_nt = token.next) == null)
      return (jj_ntk = (token.next = token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  public final Token getNextToken()
  {
    if (token.next != null)
      token = token.next;
    else
      token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    return token;
  }

  public final Token getToken(int index)
  {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null)
        t = t.next;
      else
        t = t.next = token_source.getNextToken();
    }
    return t;
  }

  private ParseException expected(String what)
  {
    return new ParseException(getToken(1), what);
  }

  // ------------------------------------------------------------------ grammar

  /** specification ::= definition* EOF */
  private void specification() throws ParseException
  {
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != EOF)
      definition(root);
    jj_consume_token(EOF);
  }

  /** definition ::= (type_dcl | const_dcl | except_dcl | interface | module) ";" */
  private void definition(Module scope) throws ParseException
  {
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case MODULE:
        module(scope);
        break;
      case INTERFACE:
        interfaceDcl(scope);
        break;
      default:
        if (!declaration(scope))
          throw expected("a definition");
        return;
    }
    jj_consume_token(SEMI);
  }

  /**
   * The declarations a module and an interface share: type_dcl, const_dcl and except_dcl, each
   * with its ";". Returns false, reading nothing, when none starts here.
   */
  private boolean declaration(Snode scope) throws ParseException
  {
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case TYPEDEF:
        typedef(scope);
        break;
      case STRUCT:
        structType(scope, null, IN_SCOPE);
        break;
      case UNION:
        unionType(scope, null, IN_SCOPE);
        break;
      case ENUM:
        enumType(scope, null, IN_SCOPE);
        break;
      case CONST:
        constDcl(scope);
        break;
      case EXCEPTION:
        exceptDcl(scope);
        break;
      default:
        return false;
    }
    jj_consume_token(SEMI);
    return true;
  }

  /** module ::= "module" identifier "{" definition* "}" ; a module read again is the same node */
  private void module(Module scope) throws ParseException
  {
    jj_consume_token(MODULE);
    Token t = jj_consume_token(IDENTIFIER);
    Module m = new Module(t);
    Snode old = scope.addUniqueChild(m);
    if (old != null && old.getType() == 1)
      m = (Module)old;
    else if (old != null) {
      printError(t, t.image + " is already defined", true);
      m.setParent(scope);
    }
    jj_consume_token(LBRACE);
    openScope(m);
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != RBRACE)
      definition(m);
    jj_consume_token(RBRACE);
    closeScope();
  }

  /**
   * interface ::= "interface" identifier ";"
   *             | "interface" identifier [":" scoped_name ("," scoped_name)*] "{" export* "}"
   */
  private void interfaceDcl(Module scope) throws ParseException
  {
    jj_consume_token(INTERFACE);
    Token t = jj_consume_token(IDENTIFIER);
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == SEMI) {
      if (!scope.addInterface(new Interface(t, true)))
        printError(t, t.image + " is already defined", true);
      return;
    }
    Interface i = new Interface(t);
    if (!scope.addInterface(i)) {
      printError(t, t.image + " is already defined", true);
      i.setParent(scope);
    }
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == COLON) {
      jj_consume_token(COLON);
      Vector inherits = new Vector();
      bases.put(i, inherits);
      while (true) {
        Token name = scopedName();
        Snode base = resolve(scope, name.image);
        if (base == null)
          printError(name, "undefined name " + name.image, true);
        else if (base.getType() != 193)
          printError(name, name.image + " is not a defined interface", true);
        else {
          i.inheritsFrom((Interface)base, name.image);
          inherits.addElement(base);
        }
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
          break;
        jj_consume_token(COMMA);
      }
    }
    jj_consume_token(LBRACE);
    openScope(i);
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != RBRACE)
      export(i);
    jj_consume_token(RBRACE);
    closeScope();
  }

  /** export ::= type_dcl ";" | const_dcl ";" | except_dcl ";" | attr_dcl ";" | op_dcl ";" */
  private void export(Interface scope) throws ParseException
  {
    if (declaration(scope))
      return;
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case READONLY:
      case ATTRIBUTE:
        attrDcl(scope);
        break;
      default:
        opDcl(scope);
    }
    jj_consume_token(SEMI);
  }

  /** scoped_name ::= ["::"] identifier ("::" identifier)* ; one token with the name as written */
  private Token scopedName() throws ParseException
  {
    Token first = getToken(1);
    String name = "";
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == SCOPE) {
      jj_consume_token(SCOPE);
      name = "::";
    }
    name += jj_consume_token(IDENTIFIER).image;
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == SCOPE) {
      jj_consume_token(SCOPE);
      name += "::" + jj_consume_token(IDENTIFIER).image;
    }
    Token t = new Token();
    t.kind = IDENTIFIER;
    t.image = name;
    t.beginLine = first.beginLine;
    t.beginColumn = first.beginColumn;
    t.endLine = token.endLine;
    t.endColumn = token.endColumn;
    return t;
  }

  /** const_dcl ::= "const" const_type identifier "=" const_exp */
  private void constDcl(Snode scope) throws ParseException
  {
    jj_consume_token(CONST);
    TypeSpec ts = simpleTypeSpec(scope);
    Token t = jj_consume_token(IDENTIFIER);
    jj_consume_token(EQUALS);
    Constant c = new Constant();
    c.setId(t.image);
    c.setTypeSpec(ts);
    Calc e = new Calc(scope);
    constExp(e, scope);
    c.setVal(e);
    checkUnique(scope, t);
    scope.addChild(c);
  }

  // ------------------------------------------------------------------ constant expressions

  /** const_exp ::= xor_expr ("|" xor_expr)* */
  private void constExp(Calc e, Snode scope) throws ParseException
  {
    xorExpr(e, scope);
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == BAR) {
      jj_consume_token(BAR);
      e.append(" | ");
      xorExpr(e, scope);
      e.or();
    }
  }

  /** xor_expr ::= and_expr ("^" and_expr)* */
  private void xorExpr(Calc e, Snode scope) throws ParseException
  {
    andExpr(e, scope);
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == CARET) {
      jj_consume_token(CARET);
      e.append(" ^ ");
      andExpr(e, scope);
      e.xor();
    }
  }

  /** and_expr ::= shift_expr ("&" shift_expr)* */
  private void andExpr(Calc e, Snode scope) throws ParseException
  {
    shiftExpr(e, scope);
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == AMPERSAND) {
      jj_consume_token(AMPERSAND);
      e.append(" & ");
      shiftExpr(e, scope);
      e.and();
    }
  }

  /** shift_expr ::= add_expr (("<<" | ">>") add_expr)* */
  private void shiftExpr(Calc e, Snode scope) throws ParseException
  {
    addExpr(e, scope);
    while (true) {
      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case LSHIFT:
          jj_consume_token(LSHIFT);
          e.append(" << ");
          addExpr(e, scope);
          e.lshift();
          break;
        case RSHIFT:
          jj_consume_token(RSHIFT);
          e.append(" >> ");
          addExpr(e, scope);
          e.rshift();
          break;
        default:
          return;
      }
    }
  }

  /** add_expr ::= mult_expr (("+" | "-") mult_expr)* */
  private void addExpr(Calc e, Snode scope) throws ParseException
  {
    multExpr(e, scope);
    while (true) {
      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case PLUS:
          jj_consume_token(PLUS);
          e.append(" + ");
          multExpr(e, scope);
          e.add();
          break;
        case MINUS:
          jj_consume_token(MINUS);
          e.append(" - ");
          multExpr(e, scope);
          e.minus();
          break;
        default:
          return;
      }
    }
  }

  /** mult_expr ::= unary_expr (("*" | "/" | "%") unary_expr)* */
  private void multExpr(Calc e, Snode scope) throws ParseException
  {
    unaryExpr(e, scope);
    while (true) {
      switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case STAR:
          jj_consume_token(STAR);
          e.append(" * ");
          unaryExpr(e, scope);
          e.multiply();
          break;
        case SLASH:
          jj_consume_token(SLASH);
          e.append(" / ");
          unaryExpr(e, scope);
          e.divide();
          break;
        case PERCENT:
          jj_consume_token(PERCENT);
          e.append(" % ");
          unaryExpr(e, scope);
          e.modulus();
          break;
        default:
          return;
      }
    }
  }

  /** unary_expr ::= ["-" | "+" | "~"] primary_expr */
  private void unaryExpr(Calc e, Snode scope) throws ParseException
  {
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case MINUS:
        jj_consume_token(MINUS);
        e.append("-");
        primaryExpr(e, scope);
        e.negate();
        break;
      case PLUS:
        jj_consume_token(PLUS);
        e.append("+");
        primaryExpr(e, scope);
        break;
      case TILDE:
        jj_consume_token(TILDE);
        e.append("~");
        primaryExpr(e, scope);
        e.complement();
        break;
      default:
        primaryExpr(e, scope);
    }
  }

  /**
   * primary_expr ::= scoped_name | literal | "(" const_exp ")" ; a wide literal L"..." or L'.'
   * is read as the literal alone
   */
  private void primaryExpr(Calc e, Snode scope) throws ParseException
  {
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case LPAREN:
        jj_consume_token(LPAREN);
        e.append("(");
        constExp(e, scope);
        jj_consume_token(RPAREN);
        e.append(")");
        break;
      case OCTALINT: case DECIMALINT: case HEXADECIMALINT: case FLOATONE: case FLOATTWO:
      case FIXEDPT: case CHARACTER: case STRING: case TRUE: case FALSE:
        e.literal(getNextToken());
        break;
      case IDENTIFIER:
      case SCOPE:
        if (getToken(1).image.equals("L") &&
            (getToken(2).kind == STRING || getToken(2).kind == CHARACTER)) {
          jj_consume_token(IDENTIFIER);
          e.literal(getNextToken());
          break;
        }
        Token name = scopedName();
        Snode n = null;
        if (labelEnum != null)
          n = labelEnum.shallowFind(name.image, Snode.DONT_CARE);
        if (n == null)
          n = resolve(scope, name.image);
        if (n != null && n.getType() == 3)
          e.constant(n, ((Constant)n).getValue());
        else if (n != null && n.getParent() instanceof Enum)
          e.constant(n, ((Enum)n.getParent()).ordinal(n));
        else {
          // a union label that names no enumerator is reported by Union.addMember
          if (labelEnum == null)
            printError(name, n == null ? "undefined name " + name.image :
                       name.image + " is not a constant or an enumerator", true);
          e.constant(new Snode(name), Double.NaN);
        }
        break;
      default:
        throw expected("a constant expression");
    }
  }

  /** A positive_int_const: a constant expression whose value is taken. */
  private int positiveIntConst(Snode scope) throws ParseException
  {
    Calc e = new Calc(scope);
    constExp(e, scope);
    return (int)e.getValue();
  }

  // ------------------------------------------------------------------ types

  /** typedef ::= "typedef" type_spec declarator ("," declarator)* */
  private void typedef(Snode scope) throws ParseException
  {
    jj_consume_token(TYPEDEF);
    TypeSpec ts = typeSpec(scope, scope, IN_TYPEDEF);
    TypeDefList list = new TypeDefList();
    list.setTypeSpec(ts);
    tree.openIndefiniteNode(list);
    while (true) {
      Token t = jj_consume_token(IDENTIFIER);
      checkUnique(scope, t);
      if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == LBRACKET)
        tree.pushNode(arrayDims(new TypeDefArray(t, 69), scope));
      else
        tree.pushNode(new TypeDef(t));
      if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
        break;
      jj_consume_token(COMMA);
    }
    scope.addChild(closeNode());
  }

  /** fixed_array_size+ ::= ("[" positive_int_const "]")+ ; one Calc child per dimension */
  private Array arrayDims(Array arr, Snode scope) throws ParseException
  {
    tree.openIndefiniteNode(arr);
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == LBRACKET) {
      jj_consume_token(LBRACKET);
      Calc e = new Calc(scope);
      constExp(e, scope);
      tree.pushNode(e);
      jj_consume_token(RBRACKET);
    }
    return (Array)closeNode();
  }

  /** declarator ::= identifier fixed_array_size* */
  private Snode declarator(Snode scope) throws ParseException
  {
    Token t = jj_consume_token(IDENTIFIER);
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == LBRACKET)
      return arrayDims(new Array(t, 69), scope);
    return new Snode(t);
  }

  /**
   * type_spec ::= simple_type_spec | struct_type | union_type | enum_type ; a constructed type
   * is declared where it stands (see declare)
   */
  private TypeSpec typeSpec(Snode scope, Snode container, int where) throws ParseException
  {
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case STRUCT:
        return structType(scope, container, where);
      case UNION:
        return unionType(scope, container, where);
      case ENUM:
        return enumType(scope, container, where);
      default:
        return simpleTypeSpec(scope);
    }
  }

  /**
   * simple_type_spec ::= base_type_spec | "string" ["<" n ">"] | "wstring" ["<" n ">"]
   *                    | "fixed" ["<" n "," n ">"] | sequence_type | scoped_name
   */
  private TypeSpec simpleTypeSpec(Snode scope) throws ParseException
  {
    TypeSpec ts = new TypeSpec();
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case FLOAT:
        jj_consume_token(FLOAT);
        ts.builtIn(TypeSpec.FLOAT);
        break;
      case DOUBLE:
        jj_consume_token(DOUBLE);
        ts.builtIn(TypeSpec.DOUBLE);
        break;
      case LONG:
        jj_consume_token(LONG);
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
          case LONG:
            jj_consume_token(LONG);
            ts.builtIn(TypeSpec.LONG_LONG);
            break;
          case DOUBLE:
            jj_consume_token(DOUBLE);
            ts.builtIn(TypeSpec.LONG_DOUBLE);
            break;
          default:
            ts.builtIn(TypeSpec.LONG);
        }
        break;
      case SHORT:
        jj_consume_token(SHORT);
        ts.builtIn(TypeSpec.SHORT);
        break;
      case UNSIGNED:
        jj_consume_token(UNSIGNED);
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == SHORT) {
          jj_consume_token(SHORT);
          ts.builtIn(TypeSpec.UNSIGNED_SHORT);
          break;
        }
        jj_consume_token(LONG);
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == LONG) {
          jj_consume_token(LONG);
          ts.builtIn(TypeSpec.UNSIGNED_LONG_LONG);
        }
        else
          ts.builtIn(TypeSpec.UNSIGNED_LONG);
        break;
      case CHAR:
        jj_consume_token(CHAR);
        ts.builtIn(TypeSpec.CHAR);
        break;
      case WCHAR:
        jj_consume_token(WCHAR);
        ts.builtIn(TypeSpec.WIDE_CHAR);
        break;
      case BOOLEAN:
        jj_consume_token(BOOLEAN);
        ts.builtIn(TypeSpec.BOOLEAN);
        break;
      case OCTET:
        jj_consume_token(OCTET);
        ts.builtIn(TypeSpec.OCTET);
        break;
      case ANY:
        jj_consume_token(ANY);
        ts.builtIn(TypeSpec.ANY);
        break;
      case OBJECT:
        // no back end maps Object; the name keeps it in the IDL output
        ts = new TypeSpec(jj_consume_token(OBJECT));
        ts.builtIn(TypeSpec.OBJECT);
        break;
      case STRINGTYPE:
      case WSTRINGTYPE:
        ts.builtIn(getNextToken().kind == STRINGTYPE ? TypeSpec.STRING : TypeSpec.WIDE_STRING);
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == LT) {
          jj_consume_token(LT);
          ts.setLen(positiveIntConst(scope));
          closeAngle();
        }
        break;
      case FIXED:
        Token f = jj_consume_token(FIXED);
        ts.builtIn(TypeSpec.FIXED);
        // a constant's type is fixed alone
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != LT)
          break;
        jj_consume_token(LT);
        ts.setLen(positiveIntConst(scope));
        jj_consume_token(COMMA);
        String msg = ts.setScale(positiveIntConst(scope));
        if (msg != null)
          printError(f, msg, true);
        closeAngle();
        break;
      case SEQUENCE:
        jj_consume_token(SEQUENCE);
        jj_consume_token(LT);
        Sequence seq = new Sequence(simpleTypeSpec(scope));
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == COMMA) {
          jj_consume_token(COMMA);
          seq.setLen(positiveIntConst(scope));
        }
        closeAngle();
        return seq;
      case IDENTIFIER:
      case SCOPE:
        return typeRef(scope);
      default:
        throw expected("a type");
    }
    return ts;
  }

  /** The ">" that closes a template type; ">>" closes two. */
  private void closeAngle() throws ParseException
  {
    Token t = getToken(1);
    if (t.kind == RSHIFT) {
      Token second = new Token();
      second.kind = GT;
      second.image = ">";
      second.beginLine = second.endLine = t.endLine;
      second.beginColumn = second.endColumn = t.endColumn;
      second.next = t.next;
      t.next = second;
      t.kind = GT;
      t.image = ">";
      t.endColumn = t.beginColumn;
      jj_ntk = -1;
    }
    jj_consume_token(GT);
  }

  /** A scoped name used as a type: a TypeRef to what it names, with the name as written. */
  private TypeSpec typeRef(Snode scope) throws ParseException
  {
    Token name = scopedName();
    Snode n = resolve(scope, name.image);
    if (n == null) {
      printError(name, "undefined name " + name.image, true);
      return new TypeSpec(name);
    }
    switch (n.getType()) {
      case 65: case 66: case 67: case 69: case 193: case 194:
        TypeRef ref = new TypeRef(name, (TypeSpec)n);
        if (n.getType() == 194)
          forwardUses.addElement(ref);
        return ref;
    }
    printError(name, name.image + " is not a type", true);
    return new TypeSpec(name);
  }

  /** struct_type ::= "struct" identifier "{" member* "}" */
  private Struct structType(Snode scope, Snode container, int where) throws ParseException
  {
    jj_consume_token(STRUCT);
    Struct s = new Struct(jj_consume_token(IDENTIFIER));
    declare(scope, container, s, where);
    members(s);
    return s;
  }

  /** except_dcl ::= "exception" identifier "{" member* "}" */
  private void exceptDcl(Snode scope) throws ParseException
  {
    jj_consume_token(EXCEPTION);
    Struct s = new Struct(jj_consume_token(IDENTIFIER), 68);
    declare(scope, null, s, IN_SCOPE);
    members(s);
  }

  /**
   * "{" member* "}" ; member ::= type_spec declarator ("," declarator)* ";"
   * An array declarator gets a member line of its own.
   */
  private void members(Struct s) throws ParseException
  {
    jj_consume_token(LBRACE);
    openScope(s);
    tree.openIndefiniteNode(s);
    while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != RBRACE) {
      TypeSpec ts = typeSpec(s, s, IN_MEMBER);
      boolean newLine = true, first = true;
      while (true) {
        Snode d = declarator(s);
        if (newLine || d.isArray()) {
          if (!first)
            closeLine();
          TypedList line = new TypedList();
          line.setTypeSpec(ts);
          tree.openIndefiniteNode(line);
        }
        tree.pushNode(d);
        newLine = d.isArray();
        first = false;
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
          break;
        jj_consume_token(COMMA);
      }
      closeLine();
      jj_consume_token(SEMI);
    }
    jj_consume_token(RBRACE);
    closeScope();
    closeNode();
  }

  /**
   * union_type ::= "union" identifier "switch" "(" switch_type_spec ")" "{" case+ "}"
   * case ::= ("case" const_exp ":" | "default" ":")+ type_spec declarator ";"
   */
  private Union unionType(Snode scope, Snode container, int where) throws ParseException
  {
    jj_consume_token(UNION);
    Union u = new Union(jj_consume_token(IDENTIFIER));
    declare(scope, container, u, where);
    jj_consume_token(SWITCH);
    jj_consume_token(LPAREN);
    TypeSpec ts = typeSpec(scope, u, IN_SWITCH);
    u.switchType.setTypeSpec(ts);
    jj_consume_token(RPAREN);
    jj_consume_token(LBRACE);
    openScope(u);
    Enum saved = labelEnum;
    labelEnum = ts.type().isEnum() ? (Enum)ts.type() : null;
    do {
      Token start = getToken(1);
      UnionMember um = new UnionMember(caseLabel(u));
      while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == CASE ||
             ((jj_ntk == -1) ? jj_ntk() : jj_ntk) == DEFAULT)
        um.addLabel(caseLabel(u));
      um.setTypeSpec(typeSpec(u, u, IN_MEMBER));
      um.addChild(declarator(u));
      String err = u.addMember(um);
      if (err != null)
        printError(start, err, true);
      jj_consume_token(SEMI);
    } while (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != RBRACE);
    labelEnum = saved;
    jj_consume_token(RBRACE);
    closeScope();
    return u;
  }

  /** "case" const_exp ":" | "default" ":" */
  private Calc caseLabel(Union u) throws ParseException
  {
    Calc e = new Calc(u);
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case CASE:
        jj_consume_token(CASE);
        constExp(e, u);
        break;
      case DEFAULT:
        e.literal(jj_consume_token(DEFAULT));
        break;
      default:
        throw expected("\"case\" or \"default\"");
    }
    jj_consume_token(COLON);
    return e;
  }

  /** enum_type ::= "enum" identifier "{" identifier ("," identifier)* "}" */
  private Enum enumType(Snode scope, Snode container, int where) throws ParseException
  {
    jj_consume_token(ENUM);
    Enum e = new Enum(jj_consume_token(IDENTIFIER));
    declare(scope, container, e, where);
    jj_consume_token(LBRACE);
    while (true) {
      Token t = jj_consume_token(IDENTIFIER);
      if (e.addMember(t) != null)
        printError(t, t.image + " is already defined", true);
      if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
        break;
      jj_consume_token(COMMA);
    }
    jj_consume_token(RBRACE);
    return e;
  }

  // ------------------------------------------------------------------ interface contents

  /** attr_dcl ::= ["readonly"] "attribute" param_type_spec identifier ("," identifier)* */
  private void attrDcl(Interface scope) throws ParseException
  {
    boolean readonly = false;
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == READONLY) {
      jj_consume_token(READONLY);
      readonly = true;
    }
    jj_consume_token(ATTRIBUTE);
    Attribute at = new Attribute(readonly);
    at.setTypeSpec(simpleTypeSpec(scope));
    tree.openIndefiniteNode(at);
    while (true) {
      tree.pushNode(new Snode(jj_consume_token(IDENTIFIER)));
      if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
        break;
      jj_consume_token(COMMA);
    }
    scope.addChild(closeNode());
  }

  /**
   * op_dcl ::= ["oneway"] ("void" | param_type_spec) identifier
   *            "(" [param_dcl ("," param_dcl)*] ")" [raises_expr] [context_expr]
   */
  private void opDcl(Interface scope) throws ParseException
  {
    Operation op = new Operation();
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == ONEWAY) {
      jj_consume_token(ONEWAY);
      op.setOneWay();
    }
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == VOID) {
      jj_consume_token(VOID);
      op.builtIn(TypeSpec.VOID);
    }
    else
      op.setTypeSpec(simpleTypeSpec(scope));
    op.setId(jj_consume_token(IDENTIFIER).image);
    jj_consume_token(LPAREN);
    tree.openIndefiniteNode(op);
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != RPAREN) {
      while (true) {
        tree.pushNode(paramDcl(scope));
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
          break;
        jj_consume_token(COMMA);
      }
    }
    jj_consume_token(RPAREN);
    closeNode();
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == RAISES) {
      jj_consume_token(RAISES);
      jj_consume_token(LPAREN);
      while (true) {
        Token name = scopedName();
        Snode n = resolve(scope, name.image);
        if (n == null)
          printError(name, "undefined name " + name.image, true);
        else if (n.getType() != 68)
          printError(name, name.image + " is not an exception", true);
        else
          op.addRaises(name.image, (Struct)n);
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
          break;
        jj_consume_token(COMMA);
      }
      jj_consume_token(RPAREN);
    }
    if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) == CONTEXT) {
      jj_consume_token(CONTEXT);
      jj_consume_token(LPAREN);
      while (true) {
        op.addContext(jj_consume_token(STRING));
        if (((jj_ntk == -1) ? jj_ntk() : jj_ntk) != COMMA)
          break;
        jj_consume_token(COMMA);
      }
      jj_consume_token(RPAREN);
    }
    scope.addChild(op);
  }

  /** param_dcl ::= ("in" | "out" | "inout") param_type_spec identifier */
  private Param paramDcl(Interface scope) throws ParseException
  {
    Param p = new Param();
    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
      case IN:
        jj_consume_token(IN);
        p.setDirection(Param.IN);
        break;
      case OUT:
        jj_consume_token(OUT);
        p.setDirection(Param.OUT);
        break;
      case INOUT:
        jj_consume_token(INOUT);
        p.setDirection(Param.INOUT);
        break;
      default:
        throw expected("\"in\", \"out\" or \"inout\"");
    }
    p.setTypeSpec(simpleTypeSpec(scope));
    Snode name = new Snode(jj_consume_token(IDENTIFIER));
    name.setType(13);
    p.addChild(name);
    return p;
  }
}
