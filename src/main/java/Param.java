import java.util.Enumeration;

public class Param extends TypedList {
	/**
	 * These are bit flags. INOUT is IN|OUT, so isIn and isOut are both true for it, while RETURN
	 * sets neither.
	 */
	public static final int
		IN = 0x1, OUT = 0x2, INOUT = 0x3, RETURN = 0x4;
	private int direction;

	public Param() {
		super(null, 8);
		// Direction 0 matches no flag, and dump prints " ??? " until setDirection is called.
		direction = 0;
	}

	public void setDirection(int dir) { direction = dir; }
	public int getDirection() { return direction; }
	public boolean isIn() { return (direction&IN) > 0; }
	public boolean isOut() { return (direction&OUT) > 0; }

	public void dump(int level) {
		String prefix;
		if (direction == IN) prefix = "in";
		else if (direction == OUT) prefix = "out";
		else if (direction == INOUT) prefix = "inout";
		else prefix = " ??? ";
		print(prefix + " ");
		super.dump(0);
	}

	private String cServDeclareVar() {
		return typeSpec.cTypeId() + typeSpec.cServerDeclare(direction) + getItsId() + typeSpec.cInitialize();
	}

	public String cReleaseVariables(int lev) {
		String op = "";
		String alloc = typeSpec.allocate();
		if (!typeSpec.isFixedArray() && !alloc.equals("")) {
			op = nl + pfx(lev) + "CORBA_free( " + cParam(false) + " ) ;";
		}
		return op;
	}
	
	/** Set the _release flag on server input variables and client output variables */
	public String cSetRelease(boolean server) {
		// The server side covers IN and INOUT through the bit test. The client side covers only a
		// pure OUT, not INOUT.
		if (typeSpec.canAllocate() && typeSpec.cSetRelease() &&
			((server && (direction & IN) > 0) ||
			 (!server && (direction == OUT)))) {
			String mod = typeSpec.cAllocateModification(direction);
			return lev2 + "CORBA_var_set_release( " + mod + cParam(false) + ", CORBA_TRUE ) ;" + nl;
		}
		return "";
	}

	// Determine whether a read-write to/from buffer should take place
	// for direction dir. If client_call is true, then we are looking
	// at the stub generation, if false, then we look at generation
	// for the skeleton. If is_writing is true, then we are looking at
	// writing fields onto the buffer, if false, we are looking at
	// reading fields from the buffer.
	public static boolean includeRW(boolean client_call, boolean is_writing, int dir) {
		// This reduces to: the IN bit moves when client_call equals is_writing, and the OUT bit or
		// RETURN moves when they differ. INOUT is therefore always included, direction 0 never.
		if (((dir & IN) != 0) &&
			(((client_call && is_writing) ||
			  (!client_call && !is_writing))))
			return true;
		if (((dir == RETURN) ||
			 ((dir & OUT) != 0)) &&
			!(((!client_call || is_writing) && (client_call || !is_writing)))) {
			return true;
		}
		return false;
	}

	// Declares the local variable for this parameter on the server side,
	// or allocates output parameters on the client side.
	public String cDeclareVariables(boolean server) {
		String op = "";
		if (server) {  // server side - declare and optionally allocate
			op = lev2 + cServDeclareVar();
			// The server never allocates OUT, string or fixed-array parameters at declaration.
			if (direction != OUT && !typeSpec.isString() && !typeSpec.isFixedArray())
				op += typeSpec.allocate();
			op += " ;" + nl;
		}
		else {  // client side - allocate output parameters
			// The client pre-allocates only a pure OUT; INOUT is excluded.
			if (direction == OUT && !typeSpec.isFixedArray() && typeSpec.canAllocate()) {
				String mod = typeSpec.cAllocateModification(direction);
				op = lev2 + mod + cParam(false) + typeSpec.allocate() + " ;" + nl;
			}
		}
		return op;
	}

	private String cParam(boolean typed) {
		if (typed)
			return toCstring();
		return getItsId();
	}
	
	public String javaParamTypeId(boolean full, boolean holder) {
		return typeSpec.javaParamTypeId(full, holder);
	}

	public Snode param() {
		// The first child is the parameter name node, and null is returned when there is none.
		// children must be non-null or this throws.
		Enumeration e = children.elements ();
		if (e.hasMoreElements ()) {
			return (Snode)e.nextElement ();
		}
		return null;
	}

	public String javaId() { return param().javaId(); }	// the parameter name itself

	public String toString(int inOrOut, int lang, boolean typed) {
		String op = "";
		if ((inOrOut & direction) > 0) {
			// Only lang 2 yields text, and only when inOrOut shares a bit with the direction;
			// otherwise "".
			if (lang == IdlArgs.C)  {
				op = op + cParam(typed);
			}
		}
		return op;
	}

	private String getItsId() {
		return param().getId();
	}

	public String cModification() {
		return typeSpec.cModification(direction);
	}

	public String cClientCall() {
		if (direction == OUT)
			return "&";
		return "";
	}

	public String cServerCall() {
		return typeSpec.cServerCall(direction);
	}

	public String cPassModification(boolean server, boolean encode) {
		if (server) {
			return typeSpec.cServerCallModification(encode, direction);
		}
		return typeSpec.cClientCallModification(encode, direction);
	}

	// Type identifier, modification and parameter name as a C declaration.
	private String toCstring() {
		String xtra = cModification();
		String op = typeSpec.cTypeId();
		op = op + xtra + " ";
		op = op + getItsId();
		return op;
	}

	public String cppMod() {
		return typeSpec.cppPMod(direction);
	}
	public String cppId() {
		return cppCheckClash(param().getId());
	}
	public String cppDump(org.omg.CORBA.StringHolder clientBefore,org.omg.CORBA.StringHolder clientAfter, org.omg.CORBA.StringHolder serverBefore,org.omg.CORBA.StringHolder serverAfter, org.omg.CORBA.StringHolder serverCall,org.omg.CORBA.StringHolder serverFree, boolean handleExceptions) {
		// All holders except serverCall are appended to, so one set accumulates code across every
		// parameter. serverCall is overwritten per parameter.
		String prefix = "";
		String sfx = "";
		String id = cppId();
		String tid = typeSpec.cppTypeId2();
		String s = ""; 	// Prefix for ids of output parameters held through a pointer.
		String setNull = lev2 + id + " = NULL ;" + nl;	// sets a string ptr. to NULL before allocating it

		// Code inside exception handling is indented one level deeper.
		int level = handleExceptions?3:2;
		String pfx2 = pfx(level);

		// RETURN or an unset direction matches no case, so only serverFree and serverCall are set.
		switch (direction) {
			case IN: 	// fixed and non-basic types are passed as const
				if (typeSpec.isFixed() || !typeSpec.isBasicType())
					prefix = "const ";

				clientBefore.value += typeSpec.cppWriteOut(typeSpec, id, level);
				serverBefore.value += pfx2 + typeSpec.cppAlloc(id, IN, true);
				serverBefore.value += typeSpec.cppReadIn(typeSpec, id, level);
				// Note that since in parameters can't be sent back out
				// there's nothing to be done after the call has taken place.
				break;
			case OUT: 		// params are variables or typedefs; strings are returned as simple pointers
				int mod = typeSpec.cppOutMod();
				String ts = typeSpec.cppTypeId();

				// variables defined as either new'ed objects or new'ed
				// _slices for returning by _out()
				if (mod == MOD_PTR_REF) {
					// The "*" prefix makes the read and write calls below use the dereferenced id,
					// and it declares the server variable as a pointer.
					s = "*";
					clientAfter.value += lev2 + id + " = new " + tid + "() ;" + nl;
				}
				else if (mod == MOD_ARRAY_SLICE_PTR_REF) {
					clientAfter.value += lev2 + id + " = " + ts + "_alloc() ;" + nl;
					tid += "_slice *";					// the dummy variable is of _slice* type; need the "*"!
				}

				if (typeSpec.isString()) {
					clientAfter.value += setNull;
					serverBefore.value += pfx2 + typeSpec.cppAlloc(id, OUT, true);
					sfx = ".out()";
				}
				else {
					serverBefore.value += pfx2 + tid + (s.equals("*") ? " * " : " ") + id + " ;" + nl;
				}
				clientAfter.value += typeSpec.cppReadIn(typeSpec, s+id, level);
				serverAfter.value += typeSpec.cppWriteOut(typeSpec, s+id, level);
				break;
			case INOUT:	// params are variables so that they can be passed and returned
				clientBefore.value += typeSpec.cppWriteOut(typeSpec, id, level);
				clientAfter.value += typeSpec.cppReadIn(typeSpec, id, level);
				serverBefore.value += pfx2 + typeSpec.cppAlloc(id, INOUT, true);
				serverBefore.value += typeSpec.cppReadIn(typeSpec, id, level);
				serverAfter.value += typeSpec.cppWriteOut(typeSpec, id, level);
			
				if (typeSpec.isString()) {
					sfx = ".inout()";
				}
				break;
		}

		serverFree.value += typeSpec.cppServerFree(pfx2, id, direction);
		serverCall.value = cppId() + sfx;

		// only return the var decl, the server call will return the rest
		return prefix + typeSpec.cppTypeId() + cppMod() + " " + id;
	}

	/**
	 * RETURN and unset directions map to "".
	 */
	static String javaNVListParam(int direction) {
		switch(direction) {
			case IN:
				return "IN";
			case OUT:
				return "OUT";
			case INOUT:
				return "INOUT";
			default:
				return "";
		}
	}
}
