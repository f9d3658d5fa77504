/* **********************************************************
     A constant declaration; its value is computed by a Calc.
     */

public class Constant extends TypedList
{
        /**
         * Supplies both the expression text and its computed value; setVal must run before any
         * other method here uses it.
         */
        private Calc calc;

	public Constant()
	{ super(null, 3); }


        public String getStringValue()
        {
	  return calc.getId();
	}

	public double getValue()
	{
	  // Calc keeps its last popped value when its stack is empty, so repeated calls yield the same
	  // number before it passes through the type's setValue.
	  double value = calc.getValue();
	  value = this.typeSpec.setValue(value);
	  return value;
		}


	public void setVal(Calc c)
	{ calc = c; }


	public void javaOut(int level)
	{
		

	  JavaComponent jc = new JavaComponent(this);
	  String tid = typeSpec.javaTypeId(true);
	  String strVal, pre, val;
          strVal = calc.javaFullName();
	  // For tid "long" and strVal "5" this gives " = ( long )( 5L ) ;".
	  if (typeSpec.isLong())
	    val = " = ( " + tid + " )( " + strVal + "L ) ;";
	  else
	    val = " = ( " + tid + " )" + strVal + " ;";
	  pre = lev2
		+ "public static final "
		+ tid
		+ " ";
	  // Under namespace type 193 the constant becomes a field in the interface output. Otherwise a
	  // new file holds an interface named after the constant with a single field called value.
	  if (findCurrentNameSpace().getType() == 193)
	    {
	        Println(JAVA_INTERFACE, nl + pre + javaId() + val);
	    }
		else
		  {
		       // Emit as an interface
	               jc.openFile(JAVA_CUR);
			Println(JAVA_CUR, "public interface " + javaId() + nl + '{');
			Println(JAVA_CUR, pre + "value" + val + nl + '}');
			closeOutput(JAVA_CUR);
		}
	}

  public void cDump(int level)
    {
    String strVal = calc.cId();
    // The C form is a define of the C id to the C image of the expression.
    println(nl + define(cId(), strVal));
    }


  public String cppDump( int level )
	{
          String s = nl + pfx(level) ;
	      String ts =   typeSpec.cppTypeId();
          String val =  " = " ;
          String nsStatic = namespace_static();
		s = s + nsStatic  + "const " + ts  + " " + cppId() ;

                // Wide strings get an L before the value, as in = L"abc".
                if (typeSpec.isWideString())
                {
                   val = val + "L" ;
                }

                val = val + getStringValue() ;
                s = s + val ;
                s = s + " ;" ;
                println(s) ;
		return "";
	}

  public void dump(int level)
  {
    String prefix = nl + pfx(level);
    print(prefix + "const ");
    typeSpec.dump(level);
    print(" ");
    print((getId() + " = " + getStringValue() + " ;" + nl));
  }
}
