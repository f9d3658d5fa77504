/*
 * Checks how idl handles an enum and the types built on it in its default IDL output and in its -c
 * and -cpp outputs. The types are a typedef, a struct member, a union discriminator and a
 * constant. It also checks that union case labels on an enum are validated. Each run writes t.idl
 * in a temporary folder and runs idl there through IdlRun.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnumTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One module uses Color every way a back end must handle: as a typedef target, a struct
	 * member, a union switch type with one labelled case and a default, and a constant's value.
	 */
	static final String IDL = "module M {\n  enum Color { RED, GREEN, BLUE };\n  typedef Color Hue;\n" +
		"  struct S { Color c; long n; };\n  union U switch (Color) {\n    case RED: long r;\n" +
		"    default: short d;\n  };\n  const Color FAV = GREEN;\n};\n";

	private IdlRun idl(String text, String... args) throws Exception
	{
		return IdlRun.onFile(tmp.getRoot(), "t.idl", text, args);
	}

	@Test
	public void enumInIdlCAndCpp() throws Exception
	{
		IdlRun r = idl(IDL, "t.idl");
		assertEquals(r.err, 0, r.status);
		assertTrue(r.out, r.out.contains("    enum Color\n    {\n        RED,\n        GREEN,\n        BLUE\n    } ;\n"));
		assertTrue(r.out.contains("case RED : long r ;"));
		assertTrue(r.out.contains("const Color FAV = GREEN ;"));

		r = idl(IDL, "-c", "t.idl");
		assertEquals(r.err, 0, r.status);
		// In C the enumerators carry the module and enum names as a prefix, as in M_Color_RED. The
		// typedef Hue reuses Color's write function through a define instead of getting its own.
		assertTrue(r.out, r.out.contains("typedef enum M_Color\n{\n    M_Color_RED,\n    M_Color_GREEN,\n    M_Color_BLUE\n} M_Color ;"));
		assertTrue(r.out.contains("void M_Color_write( CORBA_Dbuff * _b, enum M_Color * s ) ;"));
		assertTrue(r.out.contains("#define M_Hue_write M_Color_write"));
		assertTrue(r.out.contains("case M_Color_RED :"));
		assertTrue(r.out.contains("#define M_FAV M_Color_GREEN"));

		r = idl(IDL, "-cpp", "t.idl");
		assertEquals(r.err, 0, r.status);
		assertTrue(r.out.contains("    enum Color\n    {\n        RED,\n        GREEN,\n        BLUE\n    } ;"));
		assertTrue(r.out.contains("static CORBA_TypeCode M_Color_tc = "));
		assertTrue(r.out.contains("{ \"c\", &M_Color_tc, NULL },"));
		assertTrue(r.out.contains("case M::RED :"));
		// The C++ code assigns the discriminator -1 cast to M::Color, a value none of RED, GREEN
		// and BLUE takes.
		assertTrue(r.out.contains("_er_d = ( M::Color )-1 ;"));
	}

	@Test
	public void unionLabelsMustBeEnumeratorsNotYetCovered() throws Exception
	{
		IdlRun r = idl("enum E { A, B };\nconst long X = 1;\nunion U switch (E) {\n  case A: long a;\n" +
			"  case X: long x;\n};\n", "t.idl");
		// X names a long constant, not an enumerator of E, so the run fails with status 1. The
		// message points at the case of the X label.
		assertEquals(1, r.status);
		assertTrue(r.err, r.err.contains("t.idl:5:3: error: Case label \"X\" : is a not a member of enum E"));
		// With A and B both labelled, every value of E is covered and the default case could never
		// be chosen, so idl rejects it.
		r = idl("enum E { A, B };\nunion U switch (E) {\n  case A: long a;\n  case B: long b;\n" +
			"  default: long c;\n};\n", "t.idl");
		assertEquals(1, r.status);
		assertTrue(r.err, r.err.contains("t.idl:5:3: error: Illegal case label \"default\" : All values in enum E"));
		assertEquals("", r.out);
	}
}
