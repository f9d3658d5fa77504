/*
 * Represents one module of the parsed interface tree and writes it out as module source text, C,
 * C++ or Java, passing each output call on to its non-nested children. A module built with a null
 * token is the global root, and only the root opens and closes the output files. For C and C++,
 * cStart opens the files and resets the table list, the children are written, and then cEnd
 * finishes and closes the files. Calls to cAddObject must come between cStart and cEnd, because
 * cStart creates the list they append to. For Java, the root builds the import list before its
 * children are written and the makefile after them.
 */
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Module extends Snode {
	private boolean globalModule;
	private String javaImports;  // imports for java
	/**
	 * Names of object identifier tables added through cAddObject. The list is created in cStart,
	 * so calling cAddObject before cStart throws a NullPointerException.
	 */
	private Vector objects;

	public Module(Token tk) {
		super(tk, 1);
		globalModule = (tk == null);
	}

	public boolean addInterface(Interface n) {
		// A name clash with an existing child rejects the interface unless that child is of type
		// 194; in that case the interface is still added as a second child with the same id.
		Snode already = shallowFind(n.getId(), DONT_CARE);
		if (already != null && already.getType() != 194)
			return false;
		addChild(n);
		return true;
	}

	public boolean isGlobalModule() { return globalModule; }
	public void cAddObject(String object_name) { objects.addElement(object_name); }
	
	public void dump(int level) {
		String prefix = pfx(level);
		// The global root has no enclosing braces; anonMembers is called in their place.
		if (!globalModule)
			print(nl + prefix + "module " + getId() + nl + prefix + '{');
		else
			anonMembers();
		if (children != null) {
			Enumeration e = children.elements();
			while (e.hasMoreElements()) {
				Snode n = (Snode)e.nextElement();
				if (!n.isNestedType())
					n.dump(level + 1);
			}
		}
		if (!globalModule)
			println(prefix + "} ;");
	}

	/**
	 * Opens the six outputs and writes the opening include guards and include lines. The skeleton
	 * output is the only one opened with false.
	 */
	private void cStart(boolean cpp) {
		String suffix, iHdrSuffix;
		suffix = cpp ? ".cpp" : ".c";
		iHdrSuffix = cpp ? "_ex.h" : "_i.h";
		openOutput(C_HDR, ".h", true);
		openOutput(C_CODE, suffix, true);
		openOutput(C_IHDR, iHdrSuffix, true);
		openOutput(C_CLIENT, "_c" + suffix, true);
		openOutput(C_SERVER, "_s" + suffix, true);
		openOutput(C_SKEL, ".skl", false);
		
		IdlArgs args = args();
		// For example, with opFile "foo" and cpp set, iHdr becomes #include "foo_ex.h" and hdr
		// becomes #include "foo.h".
		String base = (args.opFile == null) ? "STDOUT" : args.opFile;
		String s = "#include \"" + base;
		String iHdr = s + iHdrSuffix + '"' + nl;
		String hdr = s + ".h" + '"' + nl;

		Println(C_HDR, ifndef(args.baseOp + "_H_"));
		Println(C_HDR, nl + "#include <corba.h>");
		Println(C_HDR, nl + Ifndef(dllMod(true)));
		Println(C_HDR, nl + Ifndef(dllMod(false)));
		// In C++ the public header includes the internal header and each code file includes the
		// public header. In C the direction is reversed: the internal header includes the public
		// header, and each code file includes the internal header.
		if (cpp) {
			Println(C_HDR, iHdr);					// header file includes internal header
			Println(C_CODE, hdr);								// stubs include header
			Println(C_CLIENT, hdr);								// client include header
			Println(C_SERVER, hdr);								// server include header
			Println(C_SKEL, hdr);								// skeleton include header

			hdr = "#ifdef __cplusplus" + nl;
			Println(C_HDR, hdr);			// header file protects itself
			Println(C_IHDR, hdr);		// internal header protects itself
		}
		else {
			Println(C_HDR, "");
			Println(C_IHDR, hdr);		// internal header included by header
			Println(C_CODE, iHdr);				// internal stubs go with stubs
			Println(C_CLIENT, iHdr);				// internal client goes with client
			Println(C_SERVER, iHdr);				// internal server goes with server
			Println(C_SKEL, iHdr);				// internal skel goes with skel
		}
		
		objects = new Vector();
	}

	private void cEnd(boolean cpp) {
		String s = "#endif";
		Println(C_HDR, nl + s);
		// The two extra #endif lines close the #ifdef __cplusplus guards that cStart wrote into
		// the header and the internal header.
		if (cpp) {
			Println(C_HDR, nl + s);
			Println(C_IHDR, nl + s);
	
			// Take the collected object identifier tables and generate the
			// linkage so that CORBA_add_object_ids is called on each of them.
			// The tables are static in the client file, so the linkage goes there too.
	
			int i;
			Println(C_CLIENT, "static int add_all_object_ids()" + nl + '{');
			s = "";
			// With no collected tables, the generated function only returns 0.
			if (objects != null && objects.size() > 0) {
				for (i = 0; i < objects.size(); i++) {
					String table = (String)objects.elementAt(i);
					s = s + lev2 + "CORBA_add_object_ids( " + table + " ) ;" + nl;
				}
			}
			s = s + lev2 + "return 0 ;" + nl + "}"+nl;
			// A static variable whose initializer is a function call makes C++ run
			// add_all_object_ids when the program is initialized.
			s = s + nl + "static int __dummy_num = add_all_object_ids() ;";
			Println(C_CLIENT, s + nl);
		}

		closeOutput(C_HDR);
		closeOutput(C_CODE);
		closeOutput(C_IHDR);
		closeOutput(C_CLIENT);
		closeOutput(C_SERVER);
		closeOutput(C_SKEL);
	}

	/**
	 * Modules that are not the root write their children into the files the root already opened.
	 * Globals are written at indent 0.
	 */
	public void cDump(int level) {
		if (globalModule) 
			cStart(false);
		cKids(0, false);			// don't indent for globals
		if (globalModule)
			cEnd(false);
	}

	public String javaGetImports() { return javaImports; }

	private String javaAddImport(Snode n) {
		String s = "";
		if (n.javaHasHolder())
			s = s + "import " + n.javaHolderName(true) + " ;" + nl;
		if (n.javaHasHelper())
			s = s + "import " + n.javaHelperName(true) + " ;" + nl;
		return s;
	}

	/**
	 * Children of type 4 are walked as lists of TypeSpecs, and only their holder and helper
	 * imports are added. Other children import their own javaId when they are type specs or of
	 * type 3, and always get their holder and helper imports. If there are no children, the result
	 * is empty, without the trailing newline.
	 */
	private String javaMakeImports() {
		String s = "";
		if (children == null)
			return s;
		Enumeration e = children.elements();
		while (e.hasMoreElements()) {	// Find the list of imports for the globals
			Snode n = (Snode)e.nextElement();
			if (n.getType() == 4) {
				Enumeration en = n.children.elements();
				while (en.hasMoreElements()) {
					TypeSpec nts = (TypeSpec)en.nextElement();
					s = s + javaAddImport(nts);
				}
				continue;
			}
			String id = n.javaId();
			if (n.isTypeSpec())
				s = s + "import " + id + " ;" + nl;
			else if (n.getType() == 3)
				s = s + "import " + id + " ;" + nl;
			s = s + javaAddImport(n);
		}
		s = s + nl;
		return s;
	}

	/**
	 * Packs the whitespace-separated words of s into lines, each starting with init. A new line
	 * starts when the buffer length plus the next word length exceeds commandLimit; a limit of -1
	 * prints s as it is. For example, init "X", limit 10 and words "aaaa bbbb" give 6+4=10, which
	 * is not over the limit, so the output is one line, "X aaaa bbbb". The joining space is not
	 * counted.
	 */
	private void makeOutput(String init, String s, int commandLimit) {
		String buffer = null;
		if (commandLimit == -1)
			buffer = s;
		else {
			StringTokenizer st = new StringTokenizer(s);
			while (st.hasMoreTokens()) {
				String item = st.nextToken();
				if (buffer == null) {
					buffer = init + " " + item;
					continue;
				}
				if (buffer.length() + item.length() > commandLimit) {
					Println(5, buffer);
					buffer = init + " " + item;
				}
				else
					buffer += (" " + item);
			}
		}
		Println(5, buffer);
	}

	/**
	 * Writes the all and clean targets by packing args().filesProduced, the same way makeOutput
	 * does. Both separator branches use a limit of 130.
	 */
	private void javaCreateMakeFile() {
		String dirSep = System.getProperty("file.separator");
		openOutput(JAVA_MAKE, ".mak", false);
		int commandLimit;

		if (dirSep.equals("\\")) {
			commandLimit = 130;
			Println(JAVA_MAKE, "RM=del" + nl);
		}
		else {
			commandLimit = 130;
			Println(JAVA_MAKE, "RM=rm" + nl);
		}
		Println(JAVA_MAKE, "JAVAC=javac -g" + nl);

		for (int i = 0; i < 2; i++) {
			String init;
			if (i == 0) {
				init = "\t$(JAVAC)";
				Println(JAVA_MAKE, "all:");
			}
			else {
				init = "\t$(RM)";
				if (dirSep.equals("\\"))
					commandLimit = 1;   // one file per del command
				Println(JAVA_MAKE, nl + nl + "clean:");
			}
			Enumeration e = args().filesProduced.elements();
			String buffer = null;
			while (e.hasMoreElements()) {
				String file = (String)e.nextElement();
				if (buffer == null) {
					buffer = init + " " + file;
					continue;
				}
				if (buffer.length() + file.length() > commandLimit) {
					Println(JAVA_MAKE, buffer);
					buffer = init + " " + file;
				}
				else
					buffer += (" " + file);
			}
			Print(JAVA_MAKE, buffer);
		}
		Println(JAVA_MAKE, nl);
		IdlArgs idlArgs = args();
		Println(JAVA_MAKE, "jar:  " + idlArgs.baseOp + ".jar" + nl);
		Println(JAVA_MAKE, idlArgs.baseOp + ".jar:");
		// The trailing backslash continues the command onto the line that javaCreateJarFile
		// returns.
		Println(JAVA_MAKE, "\tjar -0cvf " + idlArgs.baseOp + ".jar *.class \\");
		Println(JAVA_MAKE, javaCreateJarFile(dirSep)+nl);
		closeOutput(JAVA_MAKE);
	}

	public void javaOut(int level) {
		if (globalModule) 
			javaImports = javaMakeImports();
		javaKids(level, true);
		if (globalModule)
			javaCreateMakeFile();
	}

	/**
	 * The root opens the outputs and writes the namespace definition before its children. A nested
	 * module instead opens a namespace under its own id and closes it after its children.
	 */
	public String cppDump(int level) {
		String prefix = pfx(level);
		if (globalModule) {
			cStart(true);
			anonMembers();
			println(nl + namespace_def()+nl);
		}
		else
			println(nl + prefix + namespace_open(getId(), level));
		if (children != null) {
			Enumeration e = children.elements();
			while (e.hasMoreElements()) {
				Snode n = (Snode)e.nextElement();
				if (!n.isNestedType())
					n.cppDump(level + 1);
			}
		}
		if (globalModule)
			cEnd(true);
		else
			println(namespace_close(level));
		return "";
	}
}
