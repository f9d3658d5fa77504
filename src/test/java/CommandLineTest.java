/*
 * Checks the idl command line end to end through IdlRun, which runs idl in a child JVM inside a
 * fresh temporary folder and returns its exit status and what it printed. Given only a file, idl
 * prints the parsed IDL back on standard output. The tests also cover input from standard input,
 * an unknown option and a missing file.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void printsTheIdlReadBack() throws Exception
	{
		IdlRun r = IdlRun.onFile(tmp.getRoot(), "t.idl",
			"module M { interface I { long f(in long a, out string b); }; };", "t");
		// The assertion message is the child's standard error, so a failed run shows idl's own
		// diagnostics.
		assertEquals(r.err, 0, r.status);
		assertEquals("\nmodule M\n{\n    interface I\n    {\n" +
			"        long f( in long a, out string b ) ;\n    } ;\n} ;\n", r.out);
	}

	@Test
	public void readsStandardInputWithoutFile() throws Exception
	{
		IdlRun r = IdlRun.withInput(tmp.getRoot(), "const long X = 1;\n");
		assertEquals(r.err, 0, r.status);
		assertTrue(r.err.contains("Reading from stdin"));
		assertEquals("\nconst long X = 1 ;\n", r.out);
	}

	@Test
	public void wrongOptionPrintsUsage() throws Exception
	{
		IdlRun r = IdlRun.run(tmp.getRoot(), "-x");
		assertEquals(1, r.status);
		assertTrue(r.err, r.err.contains("unknown option -x"));
		assertTrue(r.err, r.err.contains("usage: idl [-c | -cpp | -java]"));
		assertEquals("", r.out);
	}

	@Test
	public void missingFileEndsWithStatusOne() throws Exception
	{
		// The message shows that idl looks for both none.idl and the bare name none before it
		// gives up.
		IdlRun r = IdlRun.run(tmp.getRoot(), "none");
		assertEquals(1, r.status);
		assertTrue(r.err, r.err.contains("Can't find none.idl or none"));
	}
}
