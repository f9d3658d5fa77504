import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The C and C++ back ends, -c and -cpp, run as a user does. */
public class CBackEndTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs idl with the given options and -o t on the IDL, in the temporary folder. */
	private IdlRun gen(String idl, String... options) throws Exception
	{
		List<String> args = new ArrayList<>(Arrays.asList(options));
		args.addAll(Arrays.asList("-o", "t", "t.idl"));
		IdlRun r = IdlRun.onFile(tmp.getRoot(), "t.idl", idl, args.toArray(new String[0]));
		assertEquals(r.err, 0, r.status);
		return r;
	}

	private static void has(String text, String... parts)
	{
		for (String p : parts)
			assertTrue("no \"" + p + "\" in:\n" + text, text.contains(p));
	}

	private static final String SHORT =
		"#pragma prefix \"acme.com\"\nmodule M { struct P { long x; }; interface I { long f(in P p); }; };";

	@Test
	public void cWritesItsSixFiles() throws Exception
	{
		IdlRun r = gen(SHORT, "-c", "-d", "gen");
		for (String f : new String[] { "t.h", "t.c", "t_i.h", "t_c.c", "t_s.c" })
			assertTrue(f, r.file("gen/" + f).startsWith("/*\n * " + f + "\n"));
		assertTrue(r.file("gen/t.skl").startsWith("#include \"t_i.h\""));
		has(r.file("gen/t_i.h"), "#include \"t.h\"");
		has(r.file("gen/t.h"), "typedef struct M_P\n{\n    CORBA_long x ;\n} M_P ;");
		has(r.file("gen/t_c.c"), "#include \"t_i.h\"",
			"CORBA_long BC_DLL_t M_I_f( M_I _o, M_P * p, CORBA_Environment * _ev  )",
			"\"IDL:acme.com/M/I:1.0\"");
		has(r.file("gen/t_s.c"), "_er_rtn = M_I_f( _o, &p, _ev ) ;");
	}

	@Test
	public void cppWritesItsSixFiles() throws Exception
	{
		IdlRun r = gen(SHORT, "-cpp", "-d", "gen");
		for (String f : new String[] { "t.h", "t.cpp", "t_ex.h", "t_c.cpp", "t_s.cpp" })
			assertTrue(f, r.file("gen/" + f).startsWith("/*\n * " + f + "\n"));
		assertEquals("#include \"t.h\"\n\n", r.file("gen/t.skl"));
		has(r.file("gen/t.h"), "#include \"t_ex.h\"", "    struct P\n    {", "        CORBA::Long x ;");
		has(r.file("gen/t_c.cpp"), "#include \"t.h\"", "CORBA::Long M::I::f( const M::P & p )\n{\n"
			+ "    CORBA::Request & _er_req = create_request( \"f\" ) ;");
		has(r.file("gen/t_s.cpp"), "setId( \"IDL:acme.com/M/I:1.0\" ) ;");
	}

	@Test
	public void namespaceOptionTurnsModulesIntoNamespaces() throws Exception
	{
		String h = gen(SHORT, "-cpp").file("t.h");
		has(h, "class M\n{\npublic:\n", "    static CORBA::TypeCode * P_type() ;");
		assertFalse(h, h.contains("NAMESPACE_SUPPORTED"));
		h = gen(SHORT, "-cpp", "-namespace").file("t.h");
		has(h, "#define NAMESPACE_SUPPORTED 1", "namespace M\n{\n", "    CORBA::TypeCode * P_type() ;");
		assertFalse(h, h.contains("class M"));
	}

	/** An array typedef in a module: its write and read functions were defined outside the module. */
	@Test
	public void cppArrayFunctionsAreDefinedInTheirModule() throws Exception
	{
		String code = gen("module M { typedef long V[2]; };", "-cpp").file("t.cpp");
		has(code, "CORBA::Ostream & M::V_write( CORBA::Ostream & _er_os, const M::V_slice * _er_arr )",
			"CORBA::Istream & M::V_read( CORBA::Istream & _er_is, M::V_slice * _er_arr )");
	}

	/** Its _type() is static like the other functions the emulating class declares for it. */
	@Test
	public void cppArrayTypeFunctionIsStaticInAModuleClass() throws Exception
	{
		has(gen("module M { typedef long V[2]; };", "-cpp").file("t.h"), "    static CORBA::TypeCode * V_type() ;");
	}

	/** The server caught an exception of a module in a variable named _er_M::E. */
	@Test
	public void cppServerCatchesAModuleExceptionInAVariable() throws Exception
	{
		String s = gen("module M { exception E { long c; }; interface I { long f() raises (E); }; };", "-cpp")
			.file("t_s.cpp");
		has(s, "catch ( M::E & _er_M_E )", "_er_req->userException( _er_os, _er_M_E ) ;", "_er_os << _er_M_E ;");
	}

	/** Without outputs the streams the exception code reads and writes were not declared. */
	@Test
	public void cppOperationWithOnlyRaisesDeclaresItsStreams() throws Exception
	{
		IdlRun r = gen("exception E {}; interface I { void f(in long a) raises (E); };", "-cpp");
		has(r.file("t_c.cpp"), "    CORBA::Istream & _er_is = is() ; \n", "            _er_is >> _e ;");
		has(r.file("t_s.cpp"), "    CORBA::Ostream & _er_os = os() ; \n", "        _er_os << _er_E ;");
	}

	@Test
	public void cppUnionWithoutDefaultDeclaresVoidDefault() throws Exception
	{
		has(gen("union U switch (char) { case 'a': long a; };", "-cpp").file("t.h"), "    void _default() ;");
	}

	/** A typedef of an enum was streamed as the enum, which does not compile. */
	@Test
	public void cppStreamsATypedefOfAnEnumAsALong() throws Exception
	{
		IdlRun r = gen("enum E { A, B }; typedef E H; interface I { void f(in H h); };", "-cpp");
		has(r.file("t_c.cpp"), "_er_os << ( CORBA::Long )h ;");
		has(r.file("t_s.cpp"), "{ CORBA::Long _er_e ; _er_is >> _er_e ; h = ( E )_er_e ; }");
	}

	@Test
	public void cppServerHoldsATypedefOfAStringInAStringVar() throws Exception
	{
		IdlRun r = gen("typedef string N; typedef wstring W; interface I { N f(in N n, in W w); };", "-cpp");
		has(r.file("t_s.cpp"), "    CORBA::String_var _er_rtn ;", "    CORBA::String_var n ;",
			"    CORBA::WString_var w ;");
	}

	/** The element of a sequence of a typedef'd sequence is the sequence behind the name. */
	@Test
	public void cSequenceOfATypedefdSequence() throws Exception
	{
		has(gen("typedef sequence<long> Q; struct S { sequence<Q> a; };", "-c").file("t.c"),
			"CORBA_sequence_sequence_long_write( _b, &s->a ) ;");
	}

	/** A typedef of a string, fixed or any is written as the type itself. */
	@Test
	public void cTypedefsOfBuiltInTypesKeepBoundAllocationAndAddress() throws Exception
	{
		IdlRun r = gen("typedef string<10> N; typedef fixed<5,2> F; typedef any A; typedef string<10> Names[3];"
			+ " struct S { N a; }; interface I { N f(); F g(in F x); A k(); };", "-c");
		has(r.file("t.c"), "CORBA_string_write( _b, s->a, 10 ) ;", "CORBA_string_read( _b, &s[ _er_d0 ], 10 ) ;");
		has(r.file("t_c.c"), "N _er_rtn  = CORBA_string_alloc( 10 ) ;", "A * _er_rtn  = CORBA_any_alloc() ;");
		has(r.file("t_s.c"), "_er_rtn = I_g( _o, &x, _ev ) ;");
	}

	/** A typedef'd wstring or any copies as the type itself; an any union member needs no release. */
	@Test
	public void cppCopiesTypedefsOfBuiltInTypesAndHoldsAnAnyInAUnion() throws Exception
	{
		IdlRun r = gen("typedef wstring W; typedef any A; struct S { W w; A x; };"
			+ " union V switch (long) { case 1: any a; case 2: long l; };", "-cpp");
		has(r.file("t.cpp"), "tgt->w = CORBA::wstring_dup( w ) ;", "tgt->x = x ;", "void V::Release()");
	}

	@Test
	public void cppInterfaceBasesArePublicAndVirtual() throws Exception
	{
		has(gen("interface A {}; interface B {}; interface C : A, B {};", "-cpp").file("t.h"),
			"class C : virtual public CORBA::Object, virtual public A, virtual public B\n",
			"class POA_C : virtual public POA_A, virtual public POA_B\n");
	}

	/** The id tables are static in the client file, and were registered from the other one. */
	@Test
	public void cppRegistersObjectIdsWhereTheTablesAre() throws Exception
	{
		IdlRun r = gen("interface I {};", "-cpp");
		has(r.file("t_c.cpp"), "static char * I_ids[]", "static int add_all_object_ids()\n{\n"
			+ "    CORBA_add_object_ids( I_ids ) ;");
		assertFalse(r.file("t.cpp").contains("I_ids"));
	}

	/** An empty exception had no read and write functions, which the C stubs call. */
	@Test
	public void cEmptyExceptionHasReadAndWrite() throws Exception
	{
		IdlRun r = gen("exception E {}; interface I { void f() raises (E); };", "-c");
		has(r.file("t_c.c"), "E_read( CORBA_DBUFF( _o ), CORBA_OBJ_ENV( _o ).value ) ;");
		has(r.file("t.c"), "void E_write( CORBA_Dbuff * _b, struct E * s )\n{",
			"void E_read( CORBA_Dbuff * _b, struct E * s )\n{");
	}

	/** An assignment to a _var keeps its new object, and a copy owns one of its own. */
	@Test
	public void cppVarsOwnWhatTheyAreGivenAndASequenceKnowsItsCapacity() throws Exception
	{
		String h = gen("struct P { long x; }; typedef sequence<long> Q; union U switch (long) { case 1: long l; };",
			"-cpp").file("t.h");
		has(h, "    P_var & operator=( P * p ) \n    {\n        delete ptr_ ; \n        ptr_ = p->copy() ;\n"
			+ "        return *this ;\n",
			"    anon_sequence_long_var( const anon_sequence_long_var & p ) { ptr_ = new anon_sequence_long( *p.ptr_ ) ; }",
			"        delete ptr_ ; \n        ptr_ = new anon_sequence_long( *p.ptr_ ) ;\n        return *this ;\n",
			"    U_var & operator=( U * p ) \n    {\n        delete ptr_ ; \n        ptr_ = p ;\n        return *this ;\n",
			"        delete ptr_ ; \n        ptr_ = new U( *p.ptr_ ) ;\n        return *this ;\n",
			"    CORBA::ULong maximum() const { return max ; }");
	}

	/** A typedef'd array, struct or union is copied into its target. */
	@Test
	public void cppCopiesTypedefdTypesIntoTheTarget() throws Exception
	{
		IdlRun r = gen("typedef long LA[4]; typedef LA LB; struct P { long x; }; typedef P PT;"
			+ " union W switch (long) { case 1: long x; }; typedef W WT;"
			+ " struct S { LB a; PT p; WT w; }; union U switch (long) { case 1: LB a; case 2: PT p; };", "-cpp");
		has(r.file("t.h"), "        LA_copy( _er_U.a, v ) ;", "        v.Copy( &_er_U.p ) ;");
		has(r.file("t.cpp"), "    LA_copy( tgt->a, a ) ;\n    p.Copy( &tgt->p ) ;\n    tgt->w = w ;",
			"        LA_copy( _er_U.a, src->_er_U.a ) ;", "        src->_er_U.p.Copy( &_er_U.p ) ;");
	}

	@Test
	public void cUnionFreesAMemberUnderEachOfItsLabels() throws Exception
	{
		has(gen("union U switch (long) { case 1: case 2: string s; case 3: long l; };", "-c").file("t.c"),
			"void BC_DLL_t U__free( U * s )\n{\n    switch( s->_d )\n    {\n        case 2 :\n        case 1 :\n"
			+ "        CORBA_conditionalFree( s->_u.s ) ;");
	}

	/** An unsigned long constant above the int range keeps its value. */
	@Test
	public void cArrayBoundFromALargeUnsignedLongConstant() throws Exception
	{
		has(gen("const unsigned long BIG = 2000000000 * 2; struct S { long a[BIG / 1000000000]; };", "-c")
			.file("t.c"), "for ( _er_d0 = 0 ; _er_d0 < 4 ; _er_d0++ )");
	}
}
