import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

/* **********************************************************
   Calc collects the image of a constant expression, and
   it also (if possible) computes its value.

   All operands are doubles.

*/

public class Calc extends Snode {

  private Snode scope;
  private Stack stack;
  private double val = 0;
  private Vector image;

  Calc (Snode nameScope)  {
    super(null,15);

    // the nameScope gives context for seeking named values.
    scope = nameScope;
    stack = new Stack();


    // vector of components of the image of the expression
    image = new Vector();
  }

  /* **********************************************************
     Methods to support popping and pushing onto the stack.
     */

  public Snode getScope()  { return scope; }

  /**
   * Throws EmptyStackException when the stack is empty. Only getValue catches it, so the operators
   * below propagate it.
   */
  private double pop() { return ((Double)stack.pop()).doubleValue(); }
  private void push (double op) { stack.push(new Double(op)); }

  private void push (String imageText) {
    // A non-numeric imageText throws NumberFormatException, which literal turns into NaN.
    stack.push(Double.valueOf(imageText));
  }

     /**
        Pops the computed value; keeps the previous one if the
        stack is empty.
        */

  public double getValue()  {
    
    try  {
      val = pop();
    }
     catch ( EmptyStackException err)  {
     }
    return val;
  }

  public void append(String s)  {
    image.addElement(s);
  }

  /* **********************************************************
       Arithmetic and bitwise operations
   */

  public void add()  {
    double sum = pop() + pop();
    push(sum);
  }

  public void multiply()  {
    double product = pop() * pop();
    push(product);
  }

  public void minus()  {
    // The right operand is popped first. Pushing 7 then 3 and calling minus leaves 4.
    double right = pop();
    double left = pop();
    push(left-right);
    return;
  }

  public void divide()  {
    double right = pop();
    double left = pop();
    push(left/right);
  }

  public void modulus()  {
    double right=pop();
    double left=pop();
    push(left%right);
  }

  public void and()  {
    // Bitwise operands are truncated to long and the result is pushed back as a double. For
    // example, 5.9 & 3 becomes 5 & 3 = 1.
    long result = (long)pop();
    long operand = (long)pop();
      result = result & operand;
    push (result);
  }

  public void or()  {
    long result = (long)pop();
    long operand = (long)pop();
      result = result | operand;
    push (result);
  }

  public void xor()  {
    long result = (long)pop();
    long operand = (long)pop();
      result = result ^ operand;
    push (result);
  }

  public void rshift()  {
    // A long shift uses only the low six bits of the count, so a shift of 65 acts as 1.
    int shift = (int)pop();
    long op = (long)pop();
      op=op>>shift;
    push(op);
  }

  public void lshift()  {
    int shift = (int)pop();
    long op = (long)pop();
    op = op << shift;
    push(op);
  }

  public void negate()  {
    double value = pop();
    push(-value);
  }

  public void complement()  {
    // This truncates to int, not long, so values outside the int range wrap. ~5 gives -6.
    int value = (int)pop();
    push(~value);
  }

  public void constant(Snode s, double v)  {
    push(v);
    image.addElement(s);
  }

  private static Integer prepareLiteral(String lit, int radix) {
    // Hex images lose their two-character prefix (an octal image keeps its leading zero, so "0"
    // stays a number), then one trailing U or L is dropped.
    if (radix == 16) {
      lit = lit.substring(2);
    }

    char lastChar;
    int len = lit.length();
    if (len > 0) {
      lastChar = Character.toUpperCase(lit.charAt(len - 1));
      if (lastChar == 'U' || lastChar == 'L')
	lit = lit.substring(0, len - 1);
    }

    // Values above Integer.MAX_VALUE, such as 0xFFFFFFFF, throw NumberFormatException, and literal
    // pushes NaN.
    return Integer.valueOf(lit, radix);
  }

  public static Integer intLiteral(Token t) throws NumberFormatException  {
    int radix = -1;

    if (t.kind == OdlIdlConstants.DECIMALINT)
      radix = 10;
    else if (t.kind == OdlIdlConstants.HEXADECIMALINT)
      radix = 16;
    else if (t.kind == OdlIdlConstants.OCTALINT)
      radix = 8;

    String lit = t.image;
    if (radix > 0) {
      return prepareLiteral(lit, radix);
    }
    // Other token kinds return null, and literal then parses the image as a double.
    return null;
  }

  public void literal(Token t)  {
    try  {
      Integer literal = intLiteral(t);
      if (literal == null)
        push(t.image);
      else
	push(literal.intValue());
     }
    catch (NumberFormatException nfe) {
      // The image is still appended, so text output is unaffected by a value that can't be
      // computed.
      stack.push(new Double(Double.NaN));
    }
    append(t.image);
  }

  public Token getTok()  {
    // Stores the IDL rendering of the image as this node's id before the token is fetched.
    setId(getId());
    return super.getTok();
  }

  // mode: 1 IDL, 2 C, 3 C++, 4 Java
  public String get_id(int mode)  {
    StringBuffer s = new StringBuffer("");
    Object o;
    Snode n;
    String str;
    java.util.Enumeration e = image.elements();
    while(e.hasMoreElements())  {
      o=e.nextElement();
      try {
        // Image entries are either Strings or Snodes. A failed cast sends the entry to the Snode
        // branch. In mode 1 (IDL), TRUE and FALSE pass through unchanged.
        str = (String)o;
        if (str.equals("FALSE")) {
          switch (mode) {
            case IdlArgs.C:
              str = "CORBA_FALSE";
              break;
            case IdlArgs.CPP:
              str = "CORBA::FALSE";
              break;
            case IdlArgs.JAVA:
              str = "false";
              break;
          }
        } else if (str.equals("TRUE")) {
          switch (mode) {
            case IdlArgs.C:
              str = "CORBA_TRUE";
              break;
            case IdlArgs.CPP:
              str = "CORBA::TRUE";
              break;
            case IdlArgs.JAVA:
              str = "true";
              break;
          }
        }
        s.append(str);
      }
      catch (ClassCastException err)  {
        n=(Snode)o;
        switch (mode) {
          case IdlArgs.C: s.append(n.cId()); break;
          case IdlArgs.CPP: s.append(n.cppFullId()); break;
          case IdlArgs.JAVA: s.append(n.javaFullName()); break;
          default: s.append(n.getId());
        }
      }

    }

    return s.toString();
  }

  public String cppId()  {
    return get_id(IdlArgs.CPP);
  }

  public String getId()  {
    return get_id(IdlArgs.IDL);
  }

  public String cId()  {
    return get_id(IdlArgs.C);
  }

  public String javaFullName() {
    return get_id(IdlArgs.JAVA);
  }
}
