import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs idl as a user does: its main in a child JVM on the test class path, in a directory of its
 * own, and keeps what it printed and its exit status.
 */
class IdlRun
{
	final File dir;
	String out;
	String err;
	int status;

	private IdlRun(File dir)
	{
		this.dir = dir;
	}

	/** Writes name in dir with the given text, then runs idl there with args. */
	static IdlRun onFile(File dir, String name, String idl, String... args) throws Exception
	{
		write(dir, name, idl);
		return run(dir, args);
	}

	static IdlRun run(File dir, String... args) throws Exception
	{
		return withInput(dir, "", args);
	}

	/** Runs idl in dir with args, giving it input on standard input. */
	static IdlRun withInput(File dir, String input, String... args) throws Exception
	{
		IdlRun r = new IdlRun(dir);
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> cmd = new ArrayList<>(Arrays.asList(
			new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp, "idl"));
		cmd.addAll(Arrays.asList(args));
		File o = new File(dir, ".stdout"), e = new File(dir, ".stderr");
		Process p = new ProcessBuilder(cmd).directory(dir)
			.redirectOutput(o).redirectError(e).redirectInput(ProcessBuilder.Redirect.PIPE).start();
		p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		p.getOutputStream().close();
		r.status = p.waitFor();
		r.out = read(o);
		r.err = read(e);
		return r;
	}

	static void write(File dir, String name, String text) throws IOException
	{
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File f) throws IOException
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** A file the run wrote, relative to its directory. */
	String file(String name) throws IOException
	{
		return read(new File(dir, name));
	}

	/** The omgapi jar on the test class path, for compiling generated Java. */
	static String omgapiJar()
	{
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (String s : cp.split(File.pathSeparator))
			if (s.contains("omgapi"))
				return s;
		throw new IllegalStateException("no omgapi jar on " + cp);
	}
}
