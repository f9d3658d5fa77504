/*
 * Models one IDL type node in the syntax tree and turns it into text for C, C++ and Java code
 * generators. builtIn() records the kind code in builtInType and sets isVar. Most predicates and
 * name mappers switch on that code. Predicates such as isArray, isSequence and isEnum decide
 * structure. Integer mode methods (cppInMod, cppOutMod, cppReturnMod, modification) are turned
 * into declarator text by cModification and cppPMod. Generator methods either return strings or
 * write through Print/Println to the C_HDR, C_IHDR and C_CODE streams. isInterface also sets isVar
 * to 1, so isVariable and the methods built on it see interfaces as variable.
 */
import java.util.Enumeration;

import org.omg.CORBA.StringHolder;

public class TypeSpec extends Snode
{
	
	/**
	 * Stays 0 until builtIn() stores one of the kind constants below. While it is 0, isBuiltIn is
	 * false, every name mapper returns null and isRealConstructedType treats the type as
	 * constructed.
	 */
	private int builtInType=0;
	/**
	 * Set to -1 by the constructor and to 0 or 1 by builtIn(); isInterface also sets it to 1. Only
	 * the value 1 makes isVariable true, so -1 and 0 both mean fixed size.
	 */
	protected int isVar;
	/**
	 * -1 means no scale was given. dump prints the scale only when it is 0 or more, and the
	 * fixed-point C and C++ names embed it directly.
	 */
	protected int scale;
	/**
	 * Bound or precision kept as decimal text. Null means unbounded: stringLen gives 0, allocate
	 * uses 255 and javaTypeCode passes 0.
	 */
	protected String len=null;
	boolean nested;
	
	/**
	 * Kind codes accepted by builtIn(). All are positive, so isBuiltIn (builtInType > 0) is true
	 * for each of them.
	 */
	public static final int CHAR= 1;
	public static final int WIDE_CHAR= 2;
	public static final int BOOLEAN= 3;
	public static final int SHORT= 4;
	public static final int UNSIGNED_SHORT= 5;
	public static final int LONG= 6;
	public static final int LONG_LONG= 7;
	public static final int UNSIGNED_LONG_LONG= 8;
	public static final int UNSIGNED_LONG= 9;
	public static final int FLOAT= 10;
	public static final int DOUBLE= 11;
	public static final int LONG_DOUBLE= 12;
	public static final int ANY= 13;
	public static final int OCTET= 14;
	public static final int STRING= 15;
	public static final int WIDE_STRING= 16;
	public static final int FIXED= 17;
	public static final int OBJECT= 18;
	public static final int VOID= 19;
	
	
	/**
	 * Starts with no built-in kind, not variable and no scale. builtIn() and setScale fill these
	 * in later.
	 */
	public TypeSpec (Token tok, int type) 
	{
		super (tok, type);
		scale= -1;
		nested= false;
		isVar= -1;
	}
	
	/**
	 * Passes the same fixed node type as the no-argument constructor, with the given token.
	 */
	public TypeSpec (Token tk) 
	{
		this (tk, 64);
	}
	
	public TypeSpec ()
	{
		this (null, 64);
	}
	
	
	public TypeSpec type()
	{
		return this;
	}
	
	public void setNested ()
	{
		nested= true;
	}
	
	public boolean isReference()
	{
		return false;
	}
	
	public boolean isTypeSpec ()
	{
		return true;
	}
	
	/**
	 * Any, string and wstring get isVar 1 from builtIn(). Interfaces pass through the isInterface
	 * test, which also caches isVar 1 for later calls.
	 */
	public boolean isVariable ()
	{
		if (isVar == 1) {
			return true;
		}
		if (isInterface()) {
			return true;
		}
		return false;
	}
	/**
	 * Accepts node types 193 and 194, while isInterface accepts only 193. Object references
	 * therefore cover more nodes than interfaces do.
	 */
	public boolean isObjRef ()
	{
		int nodeType= getType();
		if (	( nodeType == 193)
			||	( nodeType == 194)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Has a side effect: a match sets isVar to 1. Many mode methods call this before or inside
	 * isVariable and rely on that.
	 */
	public boolean isInterface()
	{
		if (getType() == 193)	{
			isVar= 1;
			return true;
		}
		return false;
	}
	public boolean isString()
	{
		switch (typeType()) {
			case STRING:
			case WIDE_STRING:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Strings are never freed here, because on the server cppAlloc declares them as String_var.
	 * For pType Param.OUT a mode of MOD_PTR_REF emits delete and MOD_ARRAY_SLICE_PTR_REF emits
	 * <type>_free. For pType Param.RETURN a mode of MOD_PTR emits delete and MOD_ARRAY_SLICE_PTR
	 * emits <type>_free. Every other case returns "".
	 */
	public String cppServerFree (String pfx ,String id, int paramType)
	{
		// mod comes from cppIMod, so an OUT parameter is judged by cppOutMod and a RETURN by
		// cppReturnMod. For example, a variable non-array non-string OUT type gets MOD_PTR_REF and
		// so "delete id ;".
		int mod= cppIMod (paramType);
		String s= null;
		String ts= cppTypeId();
		
		switch (typeType()) {
			case STRING:
			case WIDE_STRING:
				break;
			default:
				switch (paramType) {
					case Param.OUT:
						if (mod == MOD_PTR_REF) {
							s= "delete " + id + " ;" + nl;
						} else
						if (mod == MOD_ARRAY_SLICE_PTR_REF) {
							s= ts + "_free( " + id + " ) ;" + nl;
						}
						break;
					case Param.RETURN:
						if (mod == MOD_PTR) {
							s= "delete " + id + " ;" + nl;
						} else
						if (mod == MOD_ARRAY_SLICE_PTR) {
							s= ts + "_free( " + id + " ) ;" + nl;
						}
						break;
					default:
						break;
				}
				break;
		}
		// Stays null when no case matched. The prefix is only added to real text, so callers can
		// concatenate the empty result without adding a stray indent.
		if (s == null) {
			return "";
		}
		return pfx+s;
	}
	
	public boolean isSimpleType()
	{
		return isBasicType() || isString();
	}
	
	public boolean isLong()
	{
		switch (typeType()) {
			case LONG:
			case LONG_LONG:
			case UNSIGNED_LONG_LONG:
			case UNSIGNED_LONG:
				return true;
			
			default:
				return false;
		}
	}
	public boolean isEnum()
	{
		return false;
	}
	/**
	 * cAllocFuncAlways uses this to send the allocator prototype of a fixed-size array to C_IHDR
	 * instead of C_HDR.
	 */
	public boolean isFixedArray()
	{
		return isArray() && !isVariable();
	}
	
	/** 
	 * var or seq ?
	**/
	public boolean allocFunc ()
	{
		// The leading false only starts the chain of ORs. allocate uses the result to choose the
		// named allocator from cAllocFuncName over the generic fixed-size call.
		return false
			||	isArray()
			||	isSequence()
			||	(	isConstructedType()
				&&	isVariable());
	}
	/**
	 * Arrays can always be allocated. Basic types and enums never can, because the empty branch
	 * skips the variable test. Any other type can only if it is variable, so any, string and
	 * wstring qualify.
	 */
	public boolean canAllocate ()
	{
		if (isArray()) {
			return true;
		} else
		if (isBasicType() || isEnum()) {
			;
		} else
		if (isVariable()) {
			return true;
		}
		return false;
	}
	public boolean cSetRelease()
	{
		return isSequence();
	}
	
	/**
	 * Any and the two string kinds have fixed runtime allocators. Every other type appends
	 * "__alloc" to its C id, so a long gives "CORBA_long__alloc".
	 */
	public String cAllocFuncName()
	{
		switch (builtInType) {
			case ANY:
				return "CORBA_any_alloc";
			case STRING:
				return "CORBA_string_alloc";
			case WIDE_STRING:
				return "CORBA_wstring_alloc";
			default:
				return cTypeId()+"__alloc";
		}
	}
	
	/**
	 * Any, strings, sequences and interfaces all free through CORBA_conditionalFree. Other types
	 * get a per-type "<cid>__free" function, which cFreeFunc emits for variable types.
	 */
	public String cFreeFuncName()
	{
		String deflt= "CORBA_conditionalFree";
		switch (builtInType) {
			case ANY:
				return deflt;
			case STRING:
				return deflt;
			case WIDE_STRING:
				return deflt;
			default:
				if (isSequence() || isInterface()) {
					return deflt;
				}
				return cTypeId()+"__free";
		}
	}
	
	
	/**
	 * Builds the C initializer text for a declaration. For an unbounded string, canAllocate is
	 * true through isVar 1, isVariable picks CORBA_string_alloc, and the missing length becomes
	 * 255, which gives " = CORBA_string_alloc( 255 )".
	 */
	public String allocate ()
	{
		String fname, param="";
		if (!canAllocate()) {
			return "";
		} else
		if (	  (allocFunc())
			||	(isVariable())
			)
		{
			fname= cAllocFuncName();
		} else {
			fname= "CORBA_alloc( CORBA_MA_FIXED, sizeof( "+cTypeId() + ", CORBA_FALSE ) )";
		}
		switch (builtInType) {
			case STRING:
			case WIDE_STRING:
				String size= (len == null ? "255" : len);
				param= ' '+size+' ';
				break;
			default:
				break;
		}
		return " = "+ fname +"("+ param + ")";
	}
	
	/**
	 * Strings start as NULL so that later code can tell an unset pointer apart. All other kinds
	 * get no initializer.
	 */
	public String cInitialize ()
	{
		switch (builtInType) {
			case STRING:
			case WIDE_STRING:
				return " = NULL";
			default:
				return "";
		}
	}
	
	public int typeType ()
	{
		return builtInType;
	}
	
	/**
	 * Sequences count as constructed. So does any type without a built-in kind, unless it is an
	 * interface. The isInterface call here may also set isVar.
	 */
	public boolean isRealConstructedType ()
	{
		if (isSequence()) {
			return true;
		}
		if ( (0 >= builtInType) && ! isInterface()) {
			return true;
		}
		return false;
	}
	
	public boolean isConstructedType()
	{
		return isRealConstructedType();
	}
	
	/**
	 * Worked numbers: an unsigned short of 70000 casts to short 4464 and stays 4464, and -1 wraps
	 * to 65535. An unsigned long is truncated toward zero, so 3.7 becomes 3 and 3e9 stays 3e9.
	 * All other kinds return the value unchanged.
	 */
	public double setValue(double value)
	{
		short s;
		switch (builtInType) {
			case UNSIGNED_SHORT:
				int i;
				s= (short)value;
				// A negative short means the value lay above 32767. Re-reading it as an int keeps
				// it: 40000 casts to short -25536, but to int stays 40000.
				if (s < 0) {
					i= (int)value;
				} else {
					i= s;
				}
				// Only negative inputs reach this point. Masking with 0xFFFF wraps them into the
				// range 0 to 65535.
				if (i < 0) {
					i= i & 0xFFFF;
				}
				value= i;
				break;
			case UNSIGNED_LONG:
				value= (long)value;
				break;
		}
		return value;
	}

	/**
	 * Lists every built-in kind except any, string and wstring. This is exactly the group that
	 * builtIn() marks with isVar 0.
	 */
	public boolean isBasicType()
	{
	   switch (builtInType) {
		case CHAR:
		case WIDE_CHAR:
		case BOOLEAN:
		case SHORT:
		case UNSIGNED_SHORT:
		case LONG:
		case LONG_LONG:
		case UNSIGNED_LONG_LONG:
		case UNSIGNED_LONG:
		case FLOAT:
		case DOUBLE:
		case LONG_DOUBLE:
		case OCTET:
		case FIXED:
		case VOID:
			return true;
		default:
			return false;
		}
	}
	/**
	 * Any, fixed and sequence values are passed by pointer in C. requiresInRef and cppInMod reuse
	 * this rule for C++ in-parameters.
	 */
	public boolean requiresPointer ()
	{
		if (   (typeType() == ANY )
			|| isFixed()
			|| isSequence() ) {
			return true;
		}
		return false;
	}
	public boolean requiresInRef ()
	{
		return requiresPointer ();
	}
	
	/**
	 * The order of tests matters. Arrays are tested before fixed, fixed before interface, and
	 * strings before the general variable test, so a string (isVar 1) returns MOD_NONE rather
	 * than MOD_PTR.
	 */
	public int cppReturnMod()
	{
		if (isArray()) {
			return MOD_ARRAY_SLICE_PTR;
		} else
		if (isFixed()) {
			return MOD_REF;
		} else
		if (isInterface()) {
			return MOD_INTERFACE_PTR;
		} else
		if (isString()) {
			return MOD_NONE;
		} else
		if (isVariable ()) {
			return MOD_PTR;
		} else {
			return MOD_NONE;
		}
	}
	
	/**
	 * The interface test comes first, so an interface never falls into the reference rule for any,
	 * fixed and sequence types.
	 */
	public int cppInMod()
	{
		if (isInterface()) {
			return MOD_INTERFACE_PTR;
		} else
		if (requiresInRef()) {
			return MOD_REF;
		} else {
			return MOD_NONE;
		}
	}
	
	/**
	 * Arrays already decay to pointers and take no modifier. Interfaces get a pointer reference,
	 * and every other type a plain reference.
	 */
	public int cppInOutMod()
	{
		if (isArray()) {
			return MOD_NONE;
		} else
		if (isInterface()) {
			return MOD_INTERFACE_PTR_REF;
		} else {
			return MOD_REF;
		}
	}
	
	/**
	 * Interfaces are tested first. Strings are excluded from MOD_PTR_REF even though they are
	 * variable, so they fall through to MOD_REF.
	 */
	public int cppOutMod()
	{
		if (isInterface()) {
			return MOD_INTERFACE_PTR_REF;
		} else
		if (isArray()) {
			if (isVariable()) {
				return MOD_ARRAY_SLICE_PTR_REF;
			} else {
				return MOD_NONE;
			}
		} else 
		if (isVariable() && ! isString()) {
			return MOD_PTR_REF;
		} else {
			return MOD_REF;
		}
	}
	
	
	public boolean isNestedType()
	{
		return nested;
	}
	
	public boolean isFixed()
	{
		return builtInType==FIXED;
	}
	
	public boolean isWideString()
	{
		return builtInType==WIDE_STRING;
	}
	
	/**
	 * The int overload below stores the same text form, so parsing in stringLen and setScale
	 * treats both alike.
	 */
	public void setLen(String l)
	{
		len= l;
	}
	
	public boolean isBuiltIn()
	{
		return builtInType > 0;
	}
	
	public void setLen(int l)
	{
		len= String.valueOf(l);
	}
	
	/**
	 * The scale is stored even when a message is returned. The result is null on success. With len
	 * "5" and scale 7 it reports a scale larger than the precision. A null len makes parseInt
	 * throw NumberFormatException, which becomes the conversion message.
	 */
	public String  setScale(int newScale)
	{
		String msg= null;
		scale= newScale;
		try {
			int maxLen= Integer.parseInt(len);
			if (newScale > maxLen) {
				msg= ( " : The scale (" + newScale
				    +  ") is larger than the precision ("
				    + len + ')' );
			}
		} catch (NumberFormatException e) {
			msg= "The length cannot be converted to a number";
		}
		return msg;
	}
	
	protected boolean isUnbounded ()
	{
		if (len == null) {
			return true;
		}
		return false;
	}
	/**
	 * Unbounded strings report 0. Both stringMod and the C++ setBounds calls in cppWriteOut and
	 * cppReadIn pass this number on.
	 */
	protected int stringLen ()
	{
		return (len == null ? 0 : Integer.parseInt (len));
	}
	/**
	 * A string<10> yields ", 10" and an unbounded string ", 0". Non-strings add nothing.
	 */
	public String stringMod ()
	{
		return isString() ?  ", "+ stringLen() : "";
	}
	
	public boolean isAny()
	{
		return builtInType==ANY;
	}
	
	/**
	 * sep joins multi-word names: ' ' gives IDL spelling such as "unsigned long long", and '_'
	 * gives "unsigned_long_long". Non-built-in types return null so that idlTypeId falls back to
	 * getId().
	 */
	public String C_and_idlTypeId(char sep)
	{
		switch (builtInType) {
		case CHAR:
			return "char";
		case WIDE_CHAR:
			return "wchar";
		case BOOLEAN:
			return "boolean";
		case SHORT:
			return "short";
		case UNSIGNED_SHORT:
			return "unsigned"+sep+"short";
		case LONG:
			return "long";
		case LONG_LONG:
			return "long"+sep+"long";
		case UNSIGNED_LONG_LONG:
			return "unsigned"+sep+"long"+sep+"long";
		case UNSIGNED_LONG:
			return "unsigned"+sep+"long";
		case FLOAT:
			return "float";
		case DOUBLE:
			return "double";
		case LONG_DOUBLE:
			return "long"+sep+"double";
		case ANY:
			return "any";
		case OCTET:
			return "octet";
		case STRING:
			return "string";
		case WIDE_STRING:
			return "wstring";
		case FIXED:
			return "fixed";
		case VOID:
			return "void";
		}
		return null;
	}
	protected String idlTypeId(char sep)
	{
		String id= C_and_idlTypeId(sep);
		if (id == null) {
			id= getId();
		}
		return id;
	}
	
	private String idlTypeId()
	{
      return idlTypeId(' ');
	}
	
	/**
	 * A fixed type embeds precision and scale, so fixed<5,2> becomes "CORBA_fixed_5_2". Null for
	 * non-built-in kinds lets cBaseTypeId fall back to cId().
	 */
	private String cBuiltInId()
	{
		switch (builtInType) {
		case CHAR:
			return "CORBA_char";
		case WIDE_CHAR:
			return "CORBA_wchar";
		case BOOLEAN:
			return "CORBA_boolean";
		case SHORT:
			return "CORBA_short";
		case UNSIGNED_SHORT:
			return "CORBA_unsigned_short";
		case LONG:
			return "CORBA_long";
		case LONG_LONG:
			return "CORBA_long_long";
		case UNSIGNED_LONG_LONG:
			return "CORBA_unsigned_long_long";
		case UNSIGNED_LONG:
			return "CORBA_unsigned_long";
		case FLOAT:
			return "CORBA_float";
		case DOUBLE:
			return "CORBA_double";
		case LONG_DOUBLE:
			return "CORBA_long_double";
		case ANY:
			return "CORBA_any";
		case OCTET:
			return "CORBA_octet";
		case STRING:
			return "CORBA_char *";
		case WIDE_STRING:
			return "CORBA_wchar *";
		case FIXED:
			return "CORBA_fixed_"+len+'_'+scale;
		case VOID:
			return "void";
		}
		return null;
	}
	
	/**
	 * IDL long and unsigned long both map to Java int, and both long long kinds to Java long.
	 * Unsigned kinds share the signed Java type, and wchar maps to char.
	 */
	private String javaBuiltInId()
	{
		switch (builtInType) {
		case CHAR:
			return "char";
		case WIDE_CHAR:
			return "char";
		case BOOLEAN:
			return "boolean";
		case SHORT:
			return "short";
		case UNSIGNED_SHORT:
			return "short";
		case LONG_LONG:
			return "long";
		case FLOAT:
			return "float";
		case DOUBLE:
			return "double";
		case ANY:
			return "org.omg.CORBA.Any";
		case OCTET:
			return "byte";
		case STRING:
			return "java.lang.String";
		case WIDE_STRING:
			return "java.lang.String";
		case UNSIGNED_LONG:
			return "int";
		case LONG:
			return "int";
		case UNSIGNED_LONG_LONG:
			return "long";
		case FIXED:
			return "java.math.BigDecimal";
		case LONG_DOUBLE:
			return "org.omg.CORBA.Long_Double";
		case VOID:
			return "void";
		}
		return null;
	}
	
	/**
	 * Only C (lang IdlArgs.C) produces text, using the return-position modification. Other
	 * languages get an empty string.
	 */
	public String returnType(int lang)
	{
		String op= "";
		if (lang == IdlArgs.C) {
			op= cTypeId() + cModification(Param.RETURN);
		}
		return op;
	}
	
	/**
	 * This maps modification() codes MOD_NONE to MOD_ARRAY_SLICE_PTR_PTR to C declarator
	 * suffixes. Any other code yields the literal text "What ??".
	 */
	public String cModification (int type)
	{
		switch (modification (type)) {
		case MOD_NONE:
			return "";
		case MOD_PTR:
			return " *";
		case MOD_PTR_PTR:
			return " **";
		case MOD_ARRAY_SLICE_PTR:
			return "_slice *";
		case MOD_ARRAY_SLICE_PTR_PTR:
			return "_slice **";
		default:
			return "What ??";
		}
	
	}
	
	/**
	 * Basic types other than fixed, enums and object references are dereferenced when an INOUT
	 * value is encoded on the client (see cClientCallModification).
	 */
	private boolean cDerefInoutParam ()
	{
		if (!isFixed() && ( isBasicType() || isEnum() || isObjRef() )) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * True for constructed types other than enums. The C server call helpers prefix such arguments
	 * with "&".
	 */
	private boolean isComplex()
	{
		if (isEnum() || !isConstructedType()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * False for long double, void and every non-built-in type, because javaStreamName returns ""
	 * for them. javaMarshal then goes through a helper class.
	 */
	public boolean javaStreamable ()
	{
		return !javaStreamName ().equals ("");
	}
	
	/**
	 * The suffix names the Java stream read_/write_ methods, Any insert_/extract_ methods and
	 * TCKind tk_ constants. An empty result tells callers to use the type's Helper class.
	 */
	public String javaStreamName ()
	{
		String f= "";
		switch (builtInType) {
		case CHAR:
			f= "char";
			break;
		case WIDE_CHAR:
			f= "wchar";
			break;
		case BOOLEAN:
			f= "boolean";
			break;
		case SHORT:
			f= "short";
			break;
		case UNSIGNED_SHORT:
			f= "ushort";
			break;
		case LONG:
			f= "long";
			break;
		case LONG_LONG:
			f= "longlong";
			break;
		case UNSIGNED_LONG_LONG:
			f= "ulonglong";
			break;
		case UNSIGNED_LONG:
			f= "ulong";
			break;
		case FLOAT:
			f= "float";
			break;
		case DOUBLE:
			f= "double";
			break;
		case OCTET:
			f= "octet";
			break; 
		case STRING:
			f= "string" ;
			break; 
		case WIDE_STRING:
			f= "wstring" ;
			break;
		case FIXED:
			f= "fixed" ;
			break;
		case ANY:
			f= "any" ;
			break;
		
		}
		return f;
	}
	
	/**
	 * Variable arrays are declared as slice pointers, and variable non-string types as plain
	 * pointers. Everything else, including strings, gets a single space whatever the parameter
	 * type.
	 */
	public String cServerDeclare(int type)
	{
		String mod= " ";
		boolean var= isVariable();
		boolean arr= isArray();
		if (var) {
			if (arr) {
				return "_slice * ";
			}
			if (! isString()) {
				return " * ";
			}
		}
		switch (type) {
			case Param.RETURN:
				return mod;
			case Param.OUT:
				return mod;
			case Param.INOUT:
				return mod;
			case Param.IN:
				return mod;
		}
		return mod;
	}

	/**
	 * Returns the prefix the C server stub puts before an argument. For IN, variable types pass as
	 * they are, while fixed and complex values pass by address. Other IN types break out to the
	 * final "".
	 */
	public String cServerCall(int type)
	{
		boolean var= isVariable();
		boolean arr= isArray();
		switch (type) {
			case Param.IN:
				if (var) {
					return ""; 	// ptr_ or &ptr_
				}
				if ((isFixed()) || isComplex()) {
					return "&"; 
				}
				break;
			// Non-variable cases, and strings, fall through into case Param.OUT on purpose.
			case Param.INOUT:
				if (var && !isString()) {
					return "";	// ptr_
				}
			case Param.OUT:
				if (arr && !var) {
					return "";	// ptr_
				}
				if (isInterface()) {
					return ""; 	// ptr_ 
				}
				return "&";	// &ptr_ 
			
		}
		return "";
	}
	
	
	/**
	 * Variable non-string types never get a prefix. Without encoding, IN and INOUT take an address
	 * unless the type is a fixed-size array. With encoding, only fixed and complex values take
	 * one. OUT and RETURN fall back to "" when encoding and "&" when decoding.
	 */
	public String cServerCallModification(boolean encode, int type)
	{
		boolean var= isVariable();
		boolean arr= isArray();
		isInterface();
		if (var && !isString()) {
			return "";
		}
		switch (type) {
		case Param.IN:
		case Param.INOUT:
			if (!encode) {
				if (arr && !var) {
					return "";
				}
				return "&";
			}
			if (isFixed() || isComplex()) {
				return "&";
			}
			return "";
		
		case Param.OUT:
		case Param.RETURN:
			if (encode) {
				if (isFixed() || isComplex()) {
					return "&";
				}
			}
		}
		if (encode) {
			return "";
		} else {
			return "&";
		}
	}
	
	/**
	 * Chooses "*", "&" or "" for client-side C arguments. OUT dereferences variable types and,
	 * when encoding, everything except strings. A decoded string RETURN takes an address, and a
	 * variable array RETURN is left as it is. Any case that falls out of the switch gets "" when
	 * encoding and "&" when decoding.
	 */
	public String cClientCallModification(boolean encode, int type)
	{
		boolean var= isVariable();
		boolean arr= isArray();
		isInterface();
		
		switch (type) {
			case Param.OUT:
				if (isString() && ! encode) {
					return "";
				}
				if (var) {
					return "*";
				} 
				return encode ? "*" : "";
			case Param.INOUT:
				if( encode &&( isString() || cDerefInoutParam() )) {
					return "*"; 
				}
				return "";
			case Param.RETURN:
				if (isString() && !encode) {
					return "&";
				}
				if (var) {
					if (arr) {
						return "";
					}
					return encode ? "*" : "";
				} else
				if (arr && !encode) {		
					return "";
				}
			
		}
		return encode ? "" : "&";
	}
	
	/**
	 * For OUT and RETURN, variable types get "*", and a non-variable array on RETURN gets "_slice
	 * *". INOUT interfaces and every other case get "".
	 */
	public String cAllocateModification(int type)
	{
		boolean var= isVariable();
		boolean arr= isArray();
		boolean iface= isInterface();
		switch (type) {
			case Param.OUT:
			case Param.RETURN:
			if (var) {
				return "*";
			} else
			if (iface) {
				return "";
			} else
			if (arr && type == Param.RETURN)	{
				return "_slice *";
			}
			break;
			case Param.INOUT:
			if (iface) {
				return "";
			}
		}
		return "";
	}
	
	/**
	 * The result is the index used by cModification. Type Param.IN gives MOD_PTR when a pointer
	 * is needed. Type Param.RETURN gives MOD_PTR for variable types that need a pointer and
	 * MOD_ARRAY_SLICE_PTR for arrays. Any other type gives MOD_PTR for non-arrays, and type
	 * Param.OUT then raises that to MOD_ARRAY_SLICE_PTR_PTR for variable arrays or to MOD_PTR_PTR
	 * for pointer-needing non-fixed types. Example: a fixed value with type Param.OUT gives
	 * MOD_PTR, or " *".
	 */
	public int modification (int type)
	{
		// Stays 0 when no rule below applies, for example a basic type passed IN.
		int mod= 0;
		
		if (type == Param.IN ) {
			if ((requiresPointer ()) || (requiresInRef ())) {
				mod= MOD_PTR;
			}
		} else
		if (type == Param.RETURN ) {
			if ( requiresPointer() && isVariable()) {
				mod= MOD_PTR;
			} else
			if (isArray()) {
				mod= MOD_ARRAY_SLICE_PTR;
			}
		} else
		{
			if (!isArray()) {
				mod=  MOD_PTR;
			}
			if (type == Param.OUT) {
				if (isArray()  && isVariable()) {
					mod= MOD_ARRAY_SLICE_PTR_PTR;
				} else
				if (requiresPointer() && !isFixed()	) {
					mod= MOD_PTR_PTR;
				}
			}
		}
		return mod;
	}
	
	public String cTypeId () 
	{
		return cBaseTypeId ();
	}
	
	/**
	 * The quoted form uses the repository id. The plain form is a C identifier prefixed "ex_".
	 */
	public String exceptionId (boolean quotes)
	{
		String id;
		if (quotes) {
			id= repositoryId();
		} else {
			id= "ex_"+cId();
		}
		return id;
	}
	
	
	
	private String cBaseTypeId()
	{
		String id= cBuiltInId();
		if (id == null) {
			id= cId();
		}
		return id;
	}
	
	public String javaTypeId (boolean full)
	{
		return javaParamTypeId (full, false);
	}
	/**
	 * Strings share org.omg.CORBA.StringHolder, and fixed uses FixedHolder. Any and long double
	 * keep their full class names, giving AnyHolder and Long_DoubleHolder. Other built-ins
	 * capitalise the Java primitive, so an IDL long becomes org.omg.CORBA.IntHolder. User types
	 * add "Holder" to their own name.
	 */
	public String javaHolderName (boolean full)
	{
		String id= javaBuiltInId();
		if (id != null) {
			switch (builtInType) {
				case STRING:
				case WIDE_STRING:
					id= "org.omg.CORBA.String";
					break;
				case ANY:
				case LONG_DOUBLE:
					break;
				case FIXED:
					id= "org.omg.CORBA.Fixed";
					break;
				default:
					id= "org.omg.CORBA." + Character.toUpperCase(id.charAt(0)) + id.substring(1);
					break;
			}
		} else {
			id= full ? javaFullName() : javaId();
		}
		return id + "Holder";
	}
	
	public String javaBaseId()
	{
		return javaParamTypeId (false, false);
	}
	/**
	 * When holder is true the id computed above is replaced by javaHolderName, so the built-in or
	 * user id only matters for holder false.
	 */
	public String javaParamTypeId (boolean full, boolean holder)
	{
		String id= javaBuiltInId ();
		boolean builtIn= id != null;
		if (!builtIn) {
			if (full) {
				id= javaFullName();
			} else {
				id= javaId();
			}
		}
		if (holder) {
			id= javaHolderName (full);
		}
		return id;
	}
	
	public TypeSpec sequenceBaseType ()
	{
		return null;
	}
	/**
	* returns stuff suitable for adding onto the end of read_ or write_ java streams
	* e.g.  "long"   "IDLInterface"  "any"  "org.omg.CORBA.Long_DoubleHelper" etc
	*/
	public String javaRWType ()
	{
		// A sequence reads and writes as its element type, with "_array" added when the element is
		// built-in. For example, a sequence<long> becomes "long_array".
		if (isSequence()) {
			TypeSpec ts= sequenceBaseType ();
			String f= ts.javaRWType();
			
			if( ts.isBuiltIn()) {
				f+= "_array";
			}
			return f;
		} else {
			String f= javaStreamName();
			if (f.equals("")) {
				// Long double has no stream name and uses its fixed helper. Any other
				// non-streamable type uses its fully qualified Helper.
				if (builtInType == LONG_DOUBLE) {
					f= "org.omg.CORBA.Long_DoubleHelper";
				} else {
					f= javaHelperName(true);
				}
			}
			if (isBuiltIn()&& isArray()) { 
				f+= "_array";	/* not covered for multi-dimensions */
			}
			return f;
		}
	}
	
	public String javaHelperName (boolean full)
	{
		String name= full ? javaFullName() : javaId();
		return name + "Helper";
	}
	
	/**
	 * Streamable types call _er_output.write_<name> or _er_input.read_<name> directly. For a long
	 * with prefix "this." and jid "x" the write is "_er_output.write_long( this.x ) ;". Values
	 * read as fixed are cast to BigDecimal. Other types go through the helper's write and read
	 * methods.
	 */
	public String javaMarshal (boolean write, String prefix, String jid )
	{
		String f= javaRWType ();
		
		if (javaStreamable())	{	/* problem - could be a sequence ... */
			if (write) {
					f= "_er_output.write_" + f + "( "
					+  prefix
					+  jid
					+ " ) ;";
			} else {
				String fcast= "";
				if (builtInType == FIXED) {
					fcast= "( java.math.BigDecimal )";
				}
				f=       prefix + jid
					+ " = "
					+ fcast
					+ "_er_input.read_" + f +"() ;";
			}
		} else {
			if (write) {
				f=      f+ ".write( _er_output, "
					+ prefix
					+ jid
					+ " ) ;";
			} else {
				f=      prefix + jid
					+ " = " + f
					+ ".read( _er_input ) ;";
			}
		}
		return f;
	}
	
	/**
	 * A string<10> on ORB variable "orb" gives "orb.create_string_tc( 10 )", and a long gives a
	 * primitive TypeCode for tk_long. Long double is renamed first so it maps to tk_longdouble,
	 * not to a helper. Wstring is not equal to "string", so it takes the primitive path.
	 */
	public String javaTypeCode (String orb)
	{
		String f= javaStreamName();
		if (builtInType == LONG_DOUBLE) {
			f= "longdouble";
		}
		if (f.equals("")) {
			f= javaHelperName (true) + ".type()";
		} else
		if (f.equals("string")) {
			f= orb + ".create_string_tc( " + (len == null ? "0" : len) + " )";
		} else { 
			f= orb + ".get_primitive_tc( org.omg.CORBA.TCKind.tk_" + f + " )";
		}
		return f;
	}
	
	protected String javaAnyInsert (String id, String val)
	{
		String f= javaStreamName();
		if (f.equals("")) {
			f= javaHelperName (true)+".insert( " + id + ", " + val + " ) ;";
		} else {
			f= id + ".insert_" + f + "( " + val + " ) ;";
		}
		return f;
	}
	
	/**
	 * Both inserting and extracting go through a variable named "_er_" plus id. A long extracted
	 * with holder and id "x" gives "x.value = _er_x.extract_long()". A non-streamable insert
	 * without holder gives "<Helper>.insert( _er_x, x )".
	 */
	protected String javaAnyIE (String id, boolean extract, boolean holder)
	{
		String f= javaStreamName();
		String s= extract ? ".extract" : ".insert";
		String hold= holder ? ".value" : "";
		String val;
		if (f.equals("")) {
			val= "( _er_" + id;
			if (!extract) {
				val += ", "+id+hold;
			}
			val+= " )";
			f= javaHelperName (true) + s + val;
		} else {
			val= extract ? "()" : ( "( "+id+hold+" )" );
			f= "_er_"+id+s +'_'+ f + val;
		}
		if (extract) {
			f= id+hold + " = " + f;
		}
		return f;
	}
	
	public String javaAnyExtract (String id, boolean holder)
	{
		return javaAnyIE (id, true, holder);
	}
	
	public String javaAnyInsert (String id, boolean holder)
	{
		return javaAnyIE (id, false, holder);
	}
	
	public String javaSetTypeCode (String orb)
	{
		return ".type( " + javaTypeCode (orb) + " ) ;";
	}
	
	/**
	 * The Java type id with dims put before the brackets it already has, so "int[]" and "[ 2 ]"
	 * give "int[ 2 ][]", as a new expression needs.
	 */
	public static String javaNewType (String id, String dims)
	{
		int b= id.indexOf('[') < 0 ? id.length() : id.indexOf('[');
		return id.substring(0, b) + dims + id.substring(b);
	}
	
	/**
	 * Strings and non-built-in elements are marshalled one at a time in a for loop over a
	 * temporary index from getTmpVar. Other built-in elements use one bulk read or write call on
	 * the "_array" form, starting at offset 0 and covering size elements.
	 */
	public String javaMarshalArray (boolean write, String prefix, String jid, String size)
	{
		String f= javaRWType ();
		if( isString() || !isBuiltIn()) {
			String tmp= getTmpVar ();
			String p= "for ( int "
				+ tmp + " = 0 ; "
				+ tmp + " < " + size + " ; "
				+ tmp + "++ )" + nl
				+ pfx ();
			String index= prefix
					+ jid
					+ "[ " + tmp + " ]";
			if (isString()) {
				if (write) {
					f= p
						+ "_er_output.write_string( "
						+ index
						+ " ) ;";
				} else {
					f= p
						+ index
						+ " = _er_input.read_string() ;";
				}
			} else {
				if (write) {
					f= p
						+ f + ".write( _er_output, "
						+ index
						+ " ) ;";
				} else {
					f= p
						+ index
						+ " = " + f
						+ ".read( _er_input ) ;";
				}
			}
		} else {
			f= f + "_array";
			String p= f+"( "
			            + prefix
			            + jid
						+ ", 0, "
			            + size
			            +" ) ;";
			if (write) {
				f= "_er_output.write_" + p;
			} else {
				f= "_er_input.read_" + p;
			}
		}
		return f;
	}
	
	/**
	 * This produces output only for lang IdlArgs.C and returns null otherwise. Enums are
	 * marshalled as CORBA_long and object references through CORBA_objref.
	 */
	public String encodeDecode (boolean encode, int lang)
	{
		String dir= (encode ? "_write" : "_read") ;
		
		String op= null;
		if (lang == IdlArgs.C) {
			if (builtInType == STRING) {
				op= "CORBA_string" + dir;
			} else
			if (builtInType == WIDE_STRING) {
				op= "CORBA_wstring" + dir;
			} else
			if (isEnum()) {
				op= "CORBA_long" + dir;
			} else
			if (isObjRef()) {
				op= "CORBA_objref" + dir;
			} else {
				op= cTypeId() + dir;
			}
		}
		return op;
	}
	
	/**
	 * Codes outside the listed constants are ignored and leave the kind and isVar unchanged. Any,
	 * string and wstring are marked variable, and all other built-ins fixed size.
	 */
	public void builtIn (int type)
	{
		switch (type) {
		case CHAR:
		case WIDE_CHAR:
		case BOOLEAN:
		case SHORT:
		case UNSIGNED_SHORT:
		case LONG:
		case LONG_LONG:
		case UNSIGNED_LONG_LONG:
		case UNSIGNED_LONG:
		case FLOAT:
		case DOUBLE:
		case LONG_DOUBLE:
		case OCTET:
		case FIXED:
		case VOID:
			builtInType= type;
			isVar= 0;
			break;
		case ANY:
		case STRING:
		case WIDE_STRING:
			builtInType= type;
			isVar= 1;
			break;
		}
	}
	
	public boolean isSequence ()
	{
		return false;
	}
	
	
	/**
	 * The prototype goes to stream C_IHDR for fixed arrays and to stream C_HDR otherwise, while
	 * the definition always goes to stream C_CODE. Variable types allocate through CORBA_varAlloc,
	 * which is given cFreeFuncName() as the free function.
	 */
	public void cAllocFuncAlways()
	{
		String cid= cTypeId();
		// Array allocators return a pointer to the slice type, not to the whole array.
		String arrMod= (isArray()) ? "_slice" : "";
		String fType= cid + arrMod + " * ";
		String name=   cAllocFuncName() + "( void )";
		
		Println( isFixedArray() ? C_IHDR : C_HDR,
			nl + cfuncDEF( fType, name, true ));
		// DEF
		Print (C_CODE, nl + cfuncDEF( fType, name, false ) + nl + '{' + nl+lev2);
		
		if (isVariable()) {
			Print ( C_CODE, "return CORBA_varAlloc( ( CORBA_iFreeFunc )" + cFreeFuncName()
			+ ", sizeof( " + cid + " )" );
		} else {
			Print ( C_CODE, "return CORBA_alloc( CORBA_MA_FIXED, sizeof( " + cid + " ), CORBA_FALSE" );
		}
		Println ( C_CODE, " ) ;" + nl + '}' + nl);
	}
	
	/**
	 * Only variable types get a C free function. The prototype goes to C_IHDR. body must hold the
	 * statements without the closing brace, because this method adds the trailing comment line and
	 * brace itself.
	 */
	public void cFreeFunc (String body)
	{
		if (isVariable()) {
			String cid= cTypeId ();
			String arrMod= (isArray()) ? "_slice" : "";
			String free= cFreeFuncName();
			String fType= "void ";
			String freeFunc= free +( "( " + cid + arrMod + " * s )" );
			
			Println (C_IHDR, nl + cfuncDEF( fType, freeFunc, true ));
			Println (C_CODE, nl + cfuncDEF( fType, freeFunc, false ) + nl + '{');
			body+=  lev2+"/* return sizeof( " + cTypeId() + " ) ; */"+nl+'}'+nl;
			Println (C_CODE, body);
		}
	}
	
	/**
	 * Long double is renamed so it maps to &CORBA__tk_longdouble. Other streamable built-ins map
	 * to &CORBA__tk_<name>, and every remaining type, void included, to its own "&<cId>_tc".
	 */
	public String TypeCode ()
	{
		String f= typeType()== LONG_DOUBLE ? "longdouble" : javaStreamName();
		if (f.equals("")) {
			f= '&'+ cId() +"_tc" ;
		} else {
			f= "&CORBA__tk_"+f;
		}
		return f;
	}

	/**
	 * An Enum whose parent has node type 67 qualifies. TypeCodeFunc then declares its TypeCode
	 * function plain "static" instead of using namespace_static().
	 */
	public boolean isEnumInUnion ()
	{
		if ((   (this instanceof  Enum)
			&&	(getParent ().getType() == 67	)	)) {
			return true;
		}
		return false;
	}
	
	/**
	 * C mode uses the full id, "_" and no indent. Other modes indent by level and use the C++ "::"
	 * scope.
	 */
	public String TypeCodeFunc (int mode, int level)
	{
		String indent, fid, sep;
		if (mode == IdlArgs.C) {
			indent= "";
			fid= cppFullId ();
			sep= "_";
		} else {
			indent= pfx(level);
			fid= cppId ();
			sep= "::";
		}
		String mod;
		if (isEnumInUnion()) {
			mod= "static ";
		} else {
			mod= namespace_static();
		}
		
		String s =nl
			+ indent
			+ mod
			+	"CORBA"
			+	sep
			+	"TypeCode * "
			+	fid
			+ "_type() ; "
			+nl;
		return s;
	}
	
	
	/**
	 * Mode IdlArgs.CPP wraps the C TypeCode in a function-local static C++ TypeCode. Other modes
	 * return its address directly.
	 */
	public String cGenTypeCode (int mode)
	{
		String cid= cId();
		String sep, fid;
		
		if (mode == IdlArgs.C) {
			sep= "_";
			fid= cid;
		} else {
			sep= "::";
			fid= cppFullId ();
		}
		String s= "CORBA"
			+   sep
			+ "TypeCode * "
			+ fid
			+ "_type()"
			+ nl
			+ '{'
			+ nl;
		if (mode == IdlArgs.CPP) {
			s+= (  lev2
				+ "static CORBA::TypeCode tc( &"
				+ cid + "_tc" +
				" ) ;"
				+ nl
				+ lev2 + "return &tc ;"
				);
		} else {
			s+= "return &" + cid + "_tc ;" ;
		}
		s+= (nl
			+ '}'
			+ nl);
		return s;
	}
	
   
	
   
	/**
	 * Arrays and variable types are the only ones that get a generated allocator.
	 */
	public void cAllocFunc()
	{
		if (isArray() || isVariable()) {
			cAllocFuncAlways();
		}
	}
	
	/**
	 * Looks at each child with node type 10 or 6 as a TypedList. Sequence types that are not
	 * references are dumped first, so their C text appears before the enclosing type's use.
	 */
	protected void cDoSequences (int level)
	{
		if (children != null) {
			for (Enumeration e= children.elements(); e.hasMoreElements();) {
			Snode n= (Snode) e.nextElement();
			int nodeType= n.getType();
			if (   (nodeType == 10)
					||	(nodeType == 6)	)
			{
				TypeSpec ts= ((TypedList)n).typeSpec;
				if (   (ts.isReference() == false)
						&&	(ts.isSequence() == true))
				{
					ts.cDump (level);
				}
			}
			}
		}
	}
	
	/**
	 * The value buffer size is emitted as the C expression (len + 2)/2. For fixed<5,2> it
	 * evaluates to 3 bytes under C integer division. The C_CODE guard opened here is closed by the
	 * last line, and the typedef and allocator sit inside a guard on the default stream.
	 */
	private void cFixedDef()
	{
		String p = pfx (2);

		String fixedType= cTypeId();
		String size= "( ( "+ len+" + 2 )/2 )";
		Println (C_CODE, ifndef (fixedType+"_funcs")+nl);
		Println (C_IHDR,"#define "+fixedType
				+ "_read( A, B ) CORBA_Fixed_Type_Read( A, (B)->_value, "
				+ size + " )");
		Println (C_IHDR, "#define "+fixedType
				+ "_write( A, B ) CORBA_Fixed_Type_Write( A, (B)->_value, "
				+ size + " )");
		println (ifndef(fixedType));
		println (nl + "typedef struct" + nl + '{');
		println (p + "CORBA_unsigned_short _digits ;");
		println (p + "CORBA_short _scale ;");
		println (p + "CORBA_char _value[ " + size + " ] ;");
		println (  '}' + nl
				+  fixedType + " ;" + nl);
		cAllocFuncAlways();
		println (nl+ endif());
		Println( C_CODE, nl+ endif() );
	}
	
	/**
	 * Only fixed types produce output, and only in C mode.
	 */
	public void genFixed (int level, int mode) {
		if (! isFixed()) {
			return;
		} else
		if (mode == IdlArgs.C) {
			cFixedDef ();
		}
	}
	
	public void cDump (int level)
	{
		print (cTypeId()); 
	}
	/**
	 * Prints the IDL spelling plus any bound. A fixed<5,2> prints "fixed<5,2>", while a string<10>
	 * prints "string<10>" because its scale stays -1.
	 */
	public void dump (int level)
	{
		String str= idlTypeId();
		print (str);
		if (len != null) {
			print( "<" + len );
			if (scale >= 0) {
				print( "," + scale );
			}
			print (">");
		}
	}
	
   /**
    * The mode integer from cppIMod is handed to cppMod for its text, so an unknown pType passes
    * 999 through.
    */
   public String cppPMod (int pType) {
    int mod= cppIMod(pType);
	return cppMod (mod);
    }
	
   /**
    * pType Param.IN selects cppInMod, Param.OUT cppOutMod, Param.INOUT cppInOutMod and
    * Param.RETURN cppReturnMod. Any other value gives 999, which matches none of the modes
    * compared elsewhere.
    */
   public int cppIMod(int pType)
   {
      int mod= 999;
      
      switch (pType) {
		case Param.IN: mod= cppInMod();
			break;
		case Param.OUT:mod= cppOutMod();
			break;
		case Param.INOUT: mod= cppInOutMod();
			break;
		case Param.RETURN: mod= cppReturnMod();
			break;
      }
      return mod;
    }
	
	/**
	 * Interfaces are declared as "_ptr" and set to NULL, except for a server-side return value.
	 * Client fixed values are allocated with new. Other types are declared by their cppIMod mode.
	 * On the server a string declaration is replaced by a String_var or WString_var, which drops
	 * the NULL initializer. For example, a server OUT string "s" gives "CORBA::String_var s ;".
	 */
	public String cppAlloc(String id, int pType, boolean server)
	{
		String s= "", t= cppTypeId();
		
		int imod= cppIMod (pType);
		if (isInterface()) {
			s= t + "_ptr " + id ;
			if (server) {
				if (pType != Param.RETURN) {
					s+= " = NULL";
				}
			} else {
				s+= " = NULL";
			}
			
			s+= " ;" + nl;
		} else if ((isFixed()) && ! server) {
			s= t + " * "+id + " = new " + t + " ;" + nl;
		} else {
			if (imod == MOD_PTR)	{
				s= t + " * " + id;
			} else
			if (imod == MOD_ARRAY_SLICE_PTR)	{
				s+= t + "_slice * "+id;
			} else
			{
				s+= t + " " + id ;
			}
			if (isString()) {
				if (!server || pType != Param.RETURN) {
					s+= " = NULL";
				}
			}
			if (server) {
				if (isString()) {
					if (type().typeType() == STRING) {
						s= "CORBA::String_var ";
					} else {
						s= "CORBA::WString_var ";
					}
					s+= id;
				}
			}
			s+= " ;" + nl;
		}
		return s;
	}
	
	/**
	 * Returns the C++ type name without a scope. cppTypeId and cppTypeId2 add the "CORBA::" or
	 * "CORBA_" prefix, and null signals a user type.
	 */
	protected String cppBuiltInId ()
	{
		switch (builtInType)	{
			case CHAR:
				return "Char" ;
			case WIDE_CHAR:
				return "WChar" ;
			case BOOLEAN:
				return "Boolean";
			case SHORT:
				return "Short";
			case UNSIGNED_SHORT:
				return "UShort";
			case LONG:
				return "Long";
			case LONG_LONG:
				return "LongLong";
			case UNSIGNED_LONG_LONG:
				return "ULongLong";
			case UNSIGNED_LONG:
				return "ULong";
			case FLOAT:
				return "Float";
			case DOUBLE:
				return "Double";
			case LONG_DOUBLE:
				return "LongDouble";
			case ANY:
				return "Any";
			case OCTET:
				return "Octet";
			case STRING:
				return "char *" ;
			case WIDE_STRING:
				return "WChar *" ;
			case FIXED:
				return "Fixed<"+len+','+scale+">" ;
			case VOID:
				return "void";
			}
		return null;
		
	}
	
	/**
	 * Fixed gets a "CORBA_" prefix, as in "CORBA_Fixed<5,2>". Void and string stay bare, the
	 * latter as "char *". Wstring becomes "CORBA::WChar *", and other built-ins "CORBA::Long" and
	 * so on. User types use their full C++ id.
	 */
	public String cppTypeId ()
	{
	
		String id= cppBuiltInId();
		if (id != null) {
			if (builtInType==FIXED) {
				return "CORBA_" + id;
			} else
            if( builtInType == VOID || builtInType == STRING) {
               return id;
            } else {
				return "CORBA::"+id;
			}
		} else {
			return cppFullId ();
		}
	}
	/**
	 * Differs from cppTypeId in two ways: strings map to their _var classes and interfaces get
	 * "_ptr".
	 */
	public String cppTypeId2 ()
	{
		String id= cppBuiltInId();
		if (id != null) {
			if (builtInType==STRING) {
				return "CORBA::String_var";
			} else if (builtInType==WIDE_STRING) {
				return "CORBA::WString_var";
			} else 
			if (builtInType==FIXED) {
				return "CORBA_" + id;
			} else
            if( builtInType == VOID ) {
               return id;
            } else {
				return "CORBA::"+id;
			}
		} else {
			id= cppFullId ();
			if (isInterface()) {
				id+= "_ptr";
			}
			return id;
		}
	}
	/**
	 * Strings first set the stream bound to the declared length, 0 when unbounded, before the
	 * value is shifted out. cppReadIn mirrors this for input.
	 */
	public String cppWriteOut (TypeSpec t, String id, int level)
	{
		String s;
		if (isString ())	{
			s=	pfx ( level ) + "_er_os.setBounds(  "
				+ stringLen ()+" ) ;" + nl;
		} else {
			s= "";
		}
		s+= pfx( level ) + "_er_os << " + id +" ;" + nl;
		return s;
	}
	
	public String cppReadIn (TypeSpec t, String id, int level)
	{
		String s;
		if (isString ())	{
			s=	pfx( level )
				+"_er_is.setBounds( "
				+ stringLen ()+" ) ;"+nl;
		} else {
			s= "";
		}
		s+= pfx(level) + "_er_is >> " + id +" ;" + nl;
		return s;
	}
	
	/**
	 * Interfaces, enums, sequences, any, unions and basic types copy by assignment. Strings are
	 * duplicated with string_dup or wstring_dup. Structs use the "_var::Copy( &tgt, &src )" form,
	 * and other types call "Copy( &src )" on the full id.
	 */
	public String cppCopy (TypeSpec t, String tgt, String src, int level)
	{   
		String s= "" ;
		boolean isStruct= (this instanceof Struct);
		
		if (	  isInterface() 
			||	  isEnum()
			||	  isSequence()
			||	  isAny()
			||	  (this instanceof Union)
			||	  isBasicType()
			) {
			s+= tgt+" = "+src+" ;" ;
		} else
		if (isString()) {
			s+= tgt + " = CORBA::" +
			( isWideString() ? "w" : ""  )
			+ "string_dup( " + src + " ) ;";
		} else {
			s+= "::" + cppFullId()+(isStruct ? "_var::Copy( &"
                                 +tgt+", " : " Copy( " ) 
					+ "&"
					+ src
					+ "  ) ;";
		}
		return pfx(level) + s + nl;
	}
	
	/**
	 * Basic types, and an any held by value, need no release and return an empty string.
	 */
	public String cppRelease (String id, int level)
	{
		String p= pfx (level);
		if (isString() || isInterface()) { 
			return p+"delete "+id+" ;"+nl;
		} else
		if (isBasicType() || isAny()) {
			return "";
		}
		return p+"::"+cppFullId()+"_var::Release( "
                     + id + " ) ;" + nl;
		
	}
	   
	   
	   
	/**
	 * Returns the declarator suffix for a C++ in-parameter. Basic types, enums and arrays pass by
	 * value, strings as " * ", interfaces as "_ptr", and the rest by reference.
	 */
	public String cppInType()
	{
		if (isBasicType() || isEnum() || isArray()) {
			return " ";
		} else if( isString()) {
                        return " * ";
		} else {
			return isInterface() ? "_ptr" : " & " ;
		}
	}
	public String cppInoutType()
	{
		if (isArray()) {
			return " ";
		} else if( isInterface() ) {
			return "_ptr & ";
		} else {
			return isString() ? " *& " : " & ";
		}
	}
	public String cppOutType()
	{
		return isInterface() ? "_ptr &" : ( isVariable() ? " *& " : " & " );
	}
	
	public String cppReturnType()
	{
	if (isArray()) {
		return "_slice ";
	} else
	if (isInterface()) {
		return "_ptr ";
	}
	return isFixed() ? " & " : ( isVariable() ? " * " : " " );
	}
	
	/**
	 * Generates a C++ "_out" class text that holds a pointer in ptr_. Building it from a raw
	 * pointer resets the stored value to _nil() or NULL. Building it from a _var releases or
	 * deletes the value in ptr_ and resets it. Interfaces also get an assignment from a _var that
	 * duplicates the object.
	 */
	protected String cppOutTypeDump (int level)
	{
		String p1= pfx (level);
		String p2= pfx (level+1);
		String id= cppId();
		String cls= id + "_out";
		boolean iface= (this instanceof Interface);
		
		String sfx= iface ? "_ptr " : " * ";
		
		String s=  nl + p1 + "class " + cls + nl
			+  p1 + '{' + nl
			// private
			+  p1 + "private:" + nl
			+  p2 + id + sfx + "ptr_ ;" + nl
			// public
			+  p1 + "public:" + nl
			+  p2 + cls + "( " + id + sfx +"& p ) : ptr_( p ) { ptr_ = "+
				(iface ? id +"::_nil()" : " NULL") + " ; }"+nl
			// _var
			+  p2 + cls
				+ "( "+ id + "_var & p ) : ptr_( "
				+ "p.in()"
				+  " ) "
		;
			if (iface) {
				s+= "{ CORBA::release( ptr_ ) ; ptr_ = "
				+  id + "::_nil() ; }" + nl
				;
			} else {
				s+= "{ delete ptr_ ; ptr_ = NULL ; }" + nl;
			}
			s+= // copy, assignment
				   p2 + cls + "( " + cls + " & a ) : ptr_( a.ptr_ ) {}" + nl
				+  p2 + cls + " & operator=( " + cls + " & a ) { ptr_ = a.ptr_ ; return *this ; }" + nl;
			if (iface) {
				s+=   p2 + cls + " & operator=( const "+id+"_var & a ) "
				+  nl + p2
				+  "{ ptr_ = " + id + "::_duplicate( a.in() ) ; return *this ; }" + nl;
			}
			s+=	// assignment
				   p2 + cls + " & operator=( const " + id + sfx + " p ) { ptr_ = p ; return *this ; }" + nl
			+  p2 + "operator " + id + sfx + " &() { return ptr_ ; }" + nl
			+  p2 + id + sfx + " & ptr() { return ptr_ ; }" + nl
			+  p2 + id + sfx + " operator->() { return ptr_ ; }" + nl
			+  p1 + "} ;" + nl
		;
		return s;
	
	}
	
	
	
	
   /**
    * Arrays, structs, unions and sequences count as pass-by-reference. cppAny then generates
    * copying insertion operators for them instead of a value conversion.
    */
   protected boolean cppPassByRef()
   {
	  if ((    isArray()
			|| (this instanceof Struct)
			|| (this instanceof Union)
			|| isSequence() ))
	  {
			return true;
	  }
	  return false;
   }
   
   
   
   
   /**
    * Returns the header declarations and appends matching definitions to anyF.value. By-reference
    * types get two inserters: a const one that inserts a copy() and a non-const one that inserts
    * &v. Other types insert a cast value and set the TypeCode. The generated extractor ignores its
    * arguments and always returns CORBA::FALSE.
    */
   public String cppAny (StringHolder anyF, int level)
   {
	  String pfx= pfx (level);
	  String id= cppId ();
	  String fid= cppFullId ();
	  String nsFriend= namespace_friend ();
	  boolean byRef= cppPassByRef();
	  
	  String s= "operator<<=( CORBA::Any & any, const " +fid+ " & v )";
	  String hdr= pfx    
		+           nsFriend
		+   "void " + s + " ;" + nl + nl;
	  
	  anyF.value+= "void " + cppNameSpace () + s + nl
		+  '{' + nl;
	   
	   if (byRef) {
		 String replaceDef =
			lev2
			+ "any.replace( "
			+ fid
			+"_type(), vv, CORBA::TRUE ) ; " + nl
			+ "}" + nl;
	   
		 anyF.value+=
		   lev2 + fid +" * vv = v.copy()" +" ;" + nl
		   + replaceDef + nl;
		   
		 s= "operator<<=( CORBA::Any & any, " + fid + " & v )";
		 hdr+= pfx    
			+  nsFriend
			+  "void " + s + " ;" + nl + nl;
			   
		 anyF.value+= "void " + cppNameSpace () + s + nl
			+  '{' + nl;
	   
		 replaceDef= 
			lev2
			+ "any.replace( "
			+ fid
			+"_type(), &v, CORBA::TRUE ) ; "	+ nl
			+ "}" + nl;
	   
		 anyF.value+= replaceDef + nl;
	   } else {
		 String insertDef = 
			lev2
			+ "any <<= ( " + type().cppTypeId () + " )v ;" + nl
			+ lev2
			+ "any.setType( " + fid + "_type() ) ;" + nl
			+ "}" + nl;
			  
		 anyF.value+= insertDef + nl;
	   }
		 String mod= "";
		 if (isInterface()) {
			 mod= "_ptr";
		 }
	  s= "CORBA::Boolean operator>>=( const CORBA::Any & a, "
		  + fid+" & v )";
	  
	  hdr+= pfx 
		+   nsFriend
		+  s + " ;" + nl;
	  
	  anyF.value+= s + nl
		+   "{" + nl
		+   lev2 + "( void )a ;" + nl
		+   lev2 + "( void )v ;" + nl
		+   lev2 +  "return CORBA::FALSE ;" + nl
		+   "}" + nl + nl;
	   
	  return hdr;
   }
   
   /**
    * Returns the friend and copy declarations for the class body. writeF and copyF are
    * overwritten, readF is appended to and deleteF is cleared. The stream operator and Copy()
    * bodies are left open after their opening brace, while copy() is complete and calls Copy() on
    * a fresh object.
    */
   public String cppFuncInit (	StringHolder   writeF
								,StringHolder  readF
								,StringHolder  copyF
								,StringHolder  deleteF
								,int level
								)
{
  String pf2=  pfx (level+1);
  String id= cppId ();
  String fid= cppFullId ();
  String s1, s2;
  
  s1= "CORBA::Ostream & ";
  s2= "operator<<( CORBA::Ostream & _er_os, const " + fid + " & v )";
  
  String f=  pf2
	+  "friend "
	+  s1
	+  s2 + " ;" + nl;
  
  writeF.value= s1 + cppNameSpace () + s2
			+   nl
			+  '{' + nl;
  s1= "CORBA::Istream & ";
  s2= "operator>>( CORBA::Istream & _er_is, " + fid + " & v )";
  
  f+=  pf2
	+  "friend "
	+  s1
	+  s2 + " ;" + nl;
  
  readF.value+= s1 + cppNameSpace () + s2 + nl
			+  '{' + nl;
  
  // + copy
  f+= pf2 +			id + " * copy() const ;" +nl;
  f+= pf2 + "void Copy( "+ id + " * tgt ) const ;";
  
  copyF.value= fid + " * " + fid +"::copy() const" + nl
			+  '{' + nl
			+  lev2 + id + " * _er_copy = new " + id + "() ;" + nl
			+  lev2 + "Copy( _er_copy ) ;" + nl
			+  lev2 + "return _er_copy ;" + nl
			+  '}'+ nl + nl
  ;
  
  copyF.value+= "void " + fid + "::Copy( " + fid +
			" * tgt ) const" + nl + '{' + nl
  ;
  
  deleteF.value= "";
  return f;
}

	/**
	 * Builds the text of a C++ "_var" class holding one owned pointer. The destructor and both
	 * assignment operators delete the previous value first. The returned text ends without the
	 * class's closing brace.
	 */
	public String cppVarDump (int level, String baseClassName)
	{
		String prefix= pfx(level);
		String prfx=  pfx(level+1);
		String prfx2=  pfx(level+2);
		String id= cppFullId();
		
		String className= baseClassName;
		className+= "_var";
		
		String s=  prefix + "class " + className + nl
				+ prefix + "{" + nl;
		// private
		
	    s+= prefix + "private:" + nl
				+ prfx + baseClassName + " * ptr_ ;" + nl;
		// public
		s+=  prefix+"public:" + nl;
		// default constructor
		s+= prfx + className + "() ;" + nl;
		s+=  prfx + className + "( " + baseClassName + " * p ) { ptr_ = p ; }" + nl;
		
		String ptrAssignBody, varAssignBody;
		// For structs the generated copy constructor and assignments deep-copy through copy().
		// Other types copy the object through its copy constructor. Either way each _var owns its
		// own object, and an assignment keeps the copy in ptr_.
		if (this instanceof Struct) {
			s+=  prfx + className + "( const " + className+ " & p ) { ptr_ = p.ptr_->copy() ; }"
						 + nl;
			ptrAssignBody= prfx2 + "ptr_ = p->copy() ;" + nl + prfx2 + "return *this ;" + nl;
			varAssignBody= ptrAssignBody;
		} else {
			s+=  prfx + className + "( const " + className+ " & p ) { ptr_ = new " + baseClassName + "( *p.ptr_ ) ; }" + nl;
			ptrAssignBody=  prfx2 + "ptr_ = new " + baseClassName +
			"( *p ) ;" + nl + prfx2 + "return *this ;" + nl;
			
			varAssignBody= prfx2 + "ptr_ = new " + baseClassName +
			"( *p.ptr_ ) ;" + nl + prfx2 + "return *this ;" + nl;
			
		}
			   s+=  prfx + '~' + className + "() { delete ptr_ ; }" + nl + nl
			+ prfx + className + " & operator=( " + baseClassName + " * p ) " + nl
			+ prfx + '{' + nl
			+ prfx2 + "delete ptr_ ; " + nl
			+ ptrAssignBody
			+ prfx + '}' + nl
		;
		
		s+=  prfx + className + " & operator=( const " + className + " & p )" + nl
			+ prfx + '{' + nl
			+ prfx2 + "delete ptr_ ; " + nl
			+ varAssignBody
			+ prfx + '}' + nl
			+ prfx + baseClassName + " * operator->() { return ptr_ ; }" + nl
			+ prfx + "const " + baseClassName + " * operator->() const { return ptr_ ; }" + nl
		;
		return s;
		}
	
	   
	
	/**
	 * out() deletes the held value and hands back a reference to the null pointer for the callee
	 * to fill. _rtn() returns the pointer without giving up ownership.
	 */
	public String inoutFuncs (int level, String id)
	{
		String prefix= pfx (level);
		String s=  prefix + id + " & in() const { return *ptr_ ; }" + nl;
		
	    s+=  prefix + id + " & inout() { return *ptr_ ; }" + nl;
		s+=  prefix + id + " *& out() { delete ptr_ ; ptr_= NULL ; return ptr_ ; }" + nl;
		s+=  prefix + id + " * _rtn() { return ptr_ ; }" + nl;
		return s;
		}
		
	
	/**
	 * Each setter first stores label in the discriminant _er_d and then assigns the branch.
	 * Constructed types are passed and returned by reference, arrays return a slice pointer, and
	 * strings get three setters (pointer, const pointer and String_var). Everything else is passed
	 * by value.
	 */
	public String cppUnionFuncPair (int level, Snode n, String unionName, String label)
	{
		String s= "";
		String prefix= pfx (level);
		String pfx2=  pfx (level+1);
		String name= n.getId ();
		String type= cppTypeId();
		
		if (isInterface()) {
			type+= "_ptr";
		}
		String set= nl + prefix + '{' + nl
			+   pfx2 + "_er_d = " + label + " ;" + nl
	      		+       cppCopy( this, unionName+name, "v", level+1 )
			+	prefix + '}' + nl;
		String get= "{ return "+ unionName + name + " ; }" + nl;
		if (isConstructedType()) {
			s+=  prefix + "void " + name + "( const " + type + " & v ) " + set
			;
			s+=  prefix + "const " + type + " & " + name + "() const " + get;
			s+=  prefix + type + " & " + name + "() " + get;
		} else if (isArray()) {
			String sliceName= type+"_slice * ";
			get= "{ return ( "+ sliceName +" )"+ unionName + name + " ; }" + nl;
			s+=  prefix + "void " + name + "( " + type + " v ) " + set;
			s+=  prefix + sliceName + name + "() const " + get;
		} else if (typeType() == STRING) {
			set= 
			   prefix + "{" + nl
			+   pfx2 + "_er_d = " + label + " ;" + nl
			;
			
			s+=  prefix + "void " + name + "( " + type + " v )"+nl
			+	set
			+	pfx2 + unionName + name + " = v ;" + nl
			+	prefix + '}' + nl
			+	prefix + "void " + name + "( const " + type + " v )"+nl
			+	set
			+	pfx2 + unionName + name + " = v ;" + nl
			+	prefix + '}' + nl
			+	prefix + "void " + name + "( const CORBA::String_var & v )"+nl
			+	set
			+	pfx2 + unionName + name + " = v ;" + nl
			+	prefix + '}' + nl
			+	prefix + "const " + type +' ' + name + "() const " + get
			;
		} else {
			s+=  prefix + "void " + name + "( " + type + " v ) " + set;
			s+=  prefix + type + ' ' + name + "() const " + get;             
		}
		return s;
		}
		
	/**
	 * The C++ dump is just the scoped type name from cppTypeId.
	 */
	public String cppDump (int level)
   {
      return cppTypeId ();
   }
}
