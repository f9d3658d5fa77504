import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private IdlRun idl(String text, String... args) throws Exception
	{
		return IdlRun.onFile(tmp.getRoot(), "t.idl", text, args);
	}

	/** An error stops the run with status 1, a message naming the place, and no output. */
	private void assertFails(String text, String message) throws Exception
	{
		// The run uses -c with -o out, and the check below expects no out.h after the error.
		IdlRun r = idl(text, "-c", "-o", "out", "t.idl");
		assertEquals(r.err, 1, r.status);
		assertTrue(r.err, r.err.contains(message));
		assertFalse(new File(tmp.getRoot(), "out.h").exists());
	}

	@Test
	public void everyConstructIsPrintedBackAsIdlThatReadsTheSame() throws Exception
	{
		// The path is relative, so it resolves against the test JVM's working directory.
		String every = new String(Files.readAllBytes(Paths.get("src/test/resources/every.idl")),
			StandardCharsets.UTF_8);
		IdlRun first = idl(every, "t.idl");
		assertEquals(first.err, 0, first.status);
		assertTrue(first.out.contains("typedef sequence<sequence<long> > "));
		assertTrue(first.out.contains("raises( Bad, Empty ) context( \"x\", \"y*\" ) ;"));
		assertTrue(first.out.contains("interface Later : Inner::Fwd"));
		assertTrue(first.out.contains("case 1 : case 2 : long l ;"));
		// The printed text is fed back in as t.idl. Equal output on the second run shows the
		// printer writes IDL that the parser reads back to the same printed form.
		IdlRun second = idl(first.out, "t.idl");
		assertEquals(second.err, 0, second.status);
		assertEquals(first.out, second.out);
	}

	@Test
	public void syntaxError() throws Exception
	{
		assertFails("module M {\n  interface I {\n    void f(in long a)\n  };\n};\n",
			"Encountered \"}\" at line 4, column 3.  Was expecting \";\"");
		// @ is not a token, so lexing fails at its own column, 19, after a leading space and
		// "const long X = 1 ".
		assertFails("module M {\n const long X = 1 @ 2;\n};\n", "Lexical error at line 2, column 19.");
	}

	@Test
	public void namesThatAreUndefinedOrOfTheWrongKind() throws Exception
	{
		// Errors name file:line:column of the offending name. Undef starts at column 14 after two
		// spaces and "struct S { ".
		assertFails("module M {\n  struct S { Undef x; };\n};\n", "t.idl:2:14: error: undefined name Undef");
		assertFails("struct S { long a; };\ninterface I : S {};\n", "t.idl:2:15: error: S is not a defined interface");
		assertFails("struct S { long a; };\ninterface I { void f() raises (S); };\n",
			"t.idl:2:32: error: S is not an exception");
		assertFails("const long C = 1;\nstruct S { C x; };\n", "t.idl:2:12: error: C is not a type");
		assertFails("struct S { long a; };\nconst long C = S + 1;\n",
			"t.idl:2:16: error: S is not a constant or an enumerator");
		// A second definition is reported at its name: column 8 after "struct " and column 11
		// after "interface ".
		assertFails("struct S { long a; };\nstruct S { long b; };\n", "t.idl:2:8: error: S is already defined");
		assertFails("interface I {};\ninterface I {};\n", "t.idl:2:11: error: I is already defined");
	}

	@Test
	public void unresolvedForwardInterface() throws Exception
	{
		assertFails("module M {\n  interface F;\n};\n", "t.idl:2:13: error: Forward interface ref F not resolved");
	}

	@Test
	public void constantExpressionsKeepTheirTextAndValue() throws Exception
	{
		// With | binding loosest, then ^, &, shifts, + -, and * / % tightest: 017 is octal 15, so
		// 3 * 4 - 15 % 5 = 12. ~0 << 2 >> 1 gives -2, 3 & -2 gives 2, 16 ^ 2 gives 18, and 12 | 18
		// gives 30.
		IdlRun r = idl("const long N = (1 + 2) * 4 - 017 % 5 | 0x10 ^ 3 & ~0 << 2 >> 1;\n" +
			"const long Z = 0;\nstruct S { long a[N]; long b[Z+1]; };\n", "t.idl");
		assertEquals(r.err, 0, r.status);
		assertTrue(r.out.contains("const long N = (1 + 2) * 4 - 017 % 5 | 0x10 ^ 3 & ~0 << 2 >> 1 ;"));
		// the array types are named after the computed sizes: 30, and 1 for Z + 1 with Z = 0
		assertTrue(r.out.contains("typedef long anon_arr_30_long[ N ] ;"));
		assertTrue(r.out.contains("typedef long anon_arr_1_long[ Z + 1 ] ;"));
	}

	@Test
	public void reopenedModuleIsOneModule() throws Exception
	{
		// The second module M sees A from the first one.
		IdlRun r = idl("module M { struct A { long x; }; };\nmodule M { struct B { A a; }; };\n", "t.idl");
		assertEquals(r.err, 0, r.status);
		// The output shows one module M that holds both structs.
		assertEquals("\nmodule M\n{\n    struct A\n    {\n        long x ;\n    } ;\n\n" +
			"    struct B\n    {\n        A a ;\n    } ;\n} ;\n", r.out);
	}

	@Test
	public void pragmasSetTheRepositoryIds() throws Exception
	{
		IdlRun r = idl("#pragma prefix \"omg.org\"\nmodule P {\n  interface X { };\n  struct S { long a; };\n" +
			"#pragma ID S \"LOCAL:s\"\n  module Q {\n#pragma prefix \"inner.com\"\n    interface Y { };\n  };\n" +
			"  interface Z { };\n};\n#pragma prefix \"\"\nmodule N { interface W {}; };\n" +
			"#pragma version N::W 2.3\n", "-cpp", "t.idl");
		assertEquals(r.err, 0, r.status);
		for (String id : new String[] { "\"IDL:omg.org/P/X:1.0\"", "\"LOCAL:s\"", "\"IDL:inner.com/Y:1.0\"",
				"\"IDL:omg.org/P/Z:1.0\"", "\"IDL:N/W:2.3\"" })
			assertTrue(id, r.out.contains(id));
		// S's id is only LOCAL:s, so the prefixed default must not appear.
		assertFalse(r.out.contains("IDL:omg.org/P/S:1.0"));
	}

	/** The C side of an empty exception is in CBackEndTest. */
	@Test
	public void emptyExceptionGoesThroughCpp() throws Exception
	{
		IdlRun r = idl("module M { exception E {}; interface I { void f() raises (E); }; };\n", "-cpp", "t.idl");
		assertEquals(r.err, 0, r.status);
		// An exception with no members gets a member sequence of length 0.
		assertTrue(r.out.contains("static CORBA_StructMemberSeq M_E_tc_m_seq = { 0, M_E_tc_m } ;"));
	}

	/** An array declarator has a member line of its own, and the declarators after it are kept. */
	@Test
	public void membersAfterAnArrayDeclaratorAreKept() throws Exception
	{
		IdlRun r = idl("struct S { long x, a[2], b, c; string z; };\n", "t.idl");
		assertEquals(r.err, 0, r.status);
		// The array member a gets a line of its own with its generated type, anon_arr_2_long. b
		// and c, declared after it, still share one line.
		assertTrue(r.out, r.out.contains("    long x ;\n    anon_arr_2_long a ;\n    long b, c ;\n    string z ;\n"));
	}
}
