/*
 * Runs idl with -java on small IDL texts and checks which Java files it writes, pieces of their
 * text, and that they compile. java() adds the fixed options after any extra ones and asserts
 * success. javaFiles() walks the output tree. javac() compiles the generated sources with the
 * system Java compiler against the omgapi jar that IdlRun.omgapiJar finds on the class path.
 * ruleFiles() reads one rule of the generated makefile.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Java back end, -java, run as a user does, its output compiled against the omgapi jar. */
public class JavaBackEndTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs idl -java -o t on the IDL, in the temporary folder; extra arguments go first. */
	private IdlRun java(String idl, String... extra) throws Exception
	{
		// Extra options come before the fixed ones, so a test's -d or -netscape is read ahead of
		// the file name t.idl.
		List<String> args = new ArrayList<>(Arrays.asList(extra));
		args.addAll(Arrays.asList("-java", "-o", "t", "t.idl"));
		IdlRun r = IdlRun.onFile(tmp.getRoot(), "t.idl", idl, args.toArray(new String[0]));
		// Every test here expects success. The child's standard error becomes the failure message.
		assertEquals(r.err, 0, r.status);
		return r;
	}

	/** Every .java file under the run's folder, relative to it, skipping the listed names. */
	private static TreeSet<String> javaFiles(File root, File dir, List<String> skip)
	{
		TreeSet<String> s = new TreeSet<>();
		// listFiles returns null for a path that is not a directory, so dir must be one.
		// Subdirectories are handled by recursion.
		for (File f : dir.listFiles()) {
			// Paths are relative to root and use forward slashes, as in gen/M/S.java, so the sets
			// compare the same on every platform. skip matches the bare file name, not this path.
			String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
			if (f.isDirectory())
				s.addAll(javaFiles(root, f, skip));
			else if (rel.endsWith(".java") && !skip.contains(f.getName()))
				s.add(rel);
		}
		return s;
	}

	/** Compiles every generated file but the skipped ones; returns javac's messages, "" on success. */
	private String javac(IdlRun r, String... skip) throws Exception
	{
		// Class files go to a new folder, apart from the generated sources that javaFiles walks.
		File out = tmp.newFolder();
		List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-cp", IdlRun.omgapiJar(), "-d", out.getPath()));
		for (String f : javaFiles(r.dir, r.dir, Arrays.asList(skip)))
			args.add(new File(r.dir, f).getPath());
		ByteArrayOutputStream msg = new ByteArrayOutputStream();
		// Both of the compiler's message streams go into msg. On a non-zero rc that text is
		// returned, so the caller's assertEquals("", ...) shows the errors.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, msg, msg, args.toArray(new String[0]));
		return rc == 0 ? "" : msg.toString();
	}

	/** The .java names on the lines of one makefile rule, in order. */
	private static List<String> ruleFiles(String mak, String rule)
	{
		// The body starts just past "rule:" and its newline. For "all" that is 5 characters after
		// the match, and the body ends at the first blank line.
		String body = mak.substring(mak.indexOf(rule + ":\n") + rule.length() + 2);
		body = body.substring(0, body.indexOf("\n\n"));
		List<String> l = new ArrayList<>();
		// Keeping only words that end in .java leaves out everything else on the rule's lines, in
		// makefile order.
		for (String w : body.split("\\s+"))
			if (w.endsWith(".java"))
				l.add(w);
		return l;
	}

	@Test
	public void javaJobWritesPackageFilesAndMakefileThatCompile() throws Exception
	{
		IdlRun r = java("module M { struct S { long a; string b; };"
			+ " interface I { long op(in S s, out long n); }; };", "-d", "gen");
		List<String> expected = new ArrayList<>();
		for (String c : new String[] { "S", "SHolder", "SHelper", "I", "IClient", "_IImplBase", "StubForI",
			"IHolder", "IHelper" })
			expected.add("gen/M/" + c + ".java");
		assertEquals(new TreeSet<>(expected), javaFiles(r.dir, r.dir, Arrays.asList()));
		// gen holds only the package folder M and the makefile, named after -o t.
		assertEquals(new TreeSet<>(Arrays.asList("M", "t.mak")), new TreeSet<>(Arrays.asList(new File(r.dir, "gen").list())));
		String mak = r.file("gen/t.mak");
		// These compare lists, so both rules must name the expected files in exactly this order.
		assertEquals(expected, ruleFiles(mak, "all"));
		assertEquals(expected, ruleFiles(mak, "clean"));
		assertTrue(mak, mak.contains("\njar:  t.jar\n"));
		// IClient calls the two-argument _invoke, which org.omg.CORBA.portable.ObjectImpl lacks.
		assertEquals("", javac(r, "IClient.java"));
	}

	@Test
	public void netscapeNarrowBuildsTheClientClass() throws Exception
	{
		// With -netscape, the helper builds an IClient and does not name StubForI anywhere.
		IdlRun r = java("module M { interface I { void f(); }; };", "-netscape");
		String helper = r.file("M/IHelper.java");
		assertTrue(helper, helper.contains("IClient stub = new IClient() ;"));
		assertFalse(helper, helper.contains("StubForI"));
	}

	@Test
	public void enumAndUnionOnItCompile() throws Exception
	{
		IdlRun r = java("module M { enum E { A, B, C };"
			+ " union U switch (E) { case A: long a; case B: string b; default: short d; }; };");
		assertEquals(new TreeSet<>(Arrays.asList("M/E.java", "M/EHolder.java", "M/EHelper.java", "M/U.java",
			"M/UHolder.java", "M/UHelper.java")), javaFiles(r.dir, r.dir, Arrays.asList()));
		// The helper's case labels use the Java enum's constant in full, M.E._A. U calls
		// M.E.from_int with -1.
		assertTrue(r.file("M/UHelper.java").contains("case M.E._A :"));
		assertTrue(r.file("M/U.java").contains("M.E.from_int( -1 )"));
		assertEquals("", javac(r));
	}

	@Test
	public void emptyExceptionCompiles() throws Exception
	{
		assertEquals("", javac(java("module M { exception E {}; };")));
	}

	@Test
	public void sequenceOfSequencesCompiles() throws Exception
	{
		// Nested sequences, written directly, through a typedef, and as an array of sequences,
		// must all give Java that compiles.
		assertEquals("", javac(java("module M { typedef sequence<sequence<long> > SS;"
			+ " struct R { sequence<sequence<sequence<long> > > a; SS b; sequence<SS> c[2]; }; };")));
	}

	/** Elements of a typedef'd sequence, basic type or array, in a sequence or an array. */
	@Test
	public void elementsOfTypedefsAreMarshalledAsTheirTypeAndCompile() throws Exception
	{
		IdlRun r = java("module M { typedef sequence<long> Q; typedef long L; typedef long Arr[3];"
			+ " typedef sequence<Q> QQ; typedef L LA[2]; struct S { sequence<Q> a; sequence<L> d; Arr g[2]; }; };");
		String h = r.file("M/SHelper.java");
		// The four fragments check this: each element of a sequence of Q is read with QHelper, and
		// a sequence of the typedef L is read and written as a long array. Arr g[2] also becomes
		// an array of two int arrays.
		for (String p : new String[] { "] = M.QHelper.read( _er_input ) ;", "_er_input.read_long_array( v.d, 0, _t",
			"_er_output.write_long_array( v.d, 0, v.d.length ) ;", "v.g = new int[ 2 ][] ;" })
			assertTrue(h, h.contains(p));
		assertEquals("", javac(r));
	}

	@Test
	public void typesOfAnotherModuleAreNamedInFull() throws Exception
	{
		IdlRun r = java("module A { struct P { long x; }; exception Bad { long c; }; enum E { R, G }; };"
			+ " module B { typedef sequence<A::P> PS; typedef A::P PA[2];"
			+ " struct S { sequence<A::E> es; A::P arr[2]; sequence<A::P> sa[2]; };"
			+ " union U switch (A::E) { case A::R: long r; };"
			+ " interface I { void f(in PS s) raises (A::Bad); }; };");
		// IClient is skipped for the reason given in the first test. Module B's other files must
		// still compile with A's types written in full, as A.P or A.E.
		assertEquals("", javac(r, "IClient.java"));
		assertTrue(r.file("B/IClient.java").contains("A.Bad _er_user_ex_A_Bad = A.BadHelper.read( _er_input ) ;"));
	}

	@Test
	public void unionMemberWithTwoLabelsIsReadAndWrittenForBoth() throws Exception
	{
		String h = java("module M { union U switch (long) { case 1: case 2: long l; default: string s; }; };")
			.file("M/UHelper.java");
		// split with limit -1 keeps trailing empty parts, so the part count minus one is exactly
		// how often the text occurs. Each label must occur twice.
		assertEquals(h, 2, h.split("case 1 :", -1).length - 1);
		assertEquals(h, 2, h.split("case 2 :", -1).length - 1);
	}

	/** An interface with no body of its own still gets its Client class. */
	@Test
	public void emptyInterfaceHasAClientClass() throws Exception
	{
		IdlRun r = java("module M { interface E {}; };");
		assertTrue(r.file("M/EClient.java"), r.file("M/EClient.java").contains(
			"public class EClient extends org.omg.CORBA.portable.ObjectImpl implements M.E\n{"));
		assertEquals("", javac(r));
	}

	/** With -d "" a type of no package goes to the working directory. */
	@Test
	public void emptyOutputDirectoryIsTheWorkingDirectory() throws Exception
	{
		// The empty -d value puts X, declared outside any module, at X.java in the working folder,
		// and Y at M/Y.java.
		IdlRun r = java("const long X = 1; module M { const long Y = 2; };", "-d", "");
		assertEquals(new TreeSet<>(Arrays.asList("M/Y.java", "X.java")), javaFiles(r.dir, r.dir, Arrays.asList()));
	}

	@Test
	public void longDoubleParameterTakesTheLongDoubleHolder() throws Exception
	{
		String i = java("module M { interface I { void f(out long double d); }; };").file("M/I.java");
		// An out long double maps to org.omg.CORBA.Long_DoubleHolder in the operation's signature.
		assertTrue(i, i.contains("public void f( org.omg.CORBA.Long_DoubleHolder d ) ;"));
	}
}
