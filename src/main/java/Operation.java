/*
 * Models one IDL operation and generates its text for several targets: an IDL-like dump, Java
 * stubs, Java dynamic server and client code, C client, server and skeleton code, and C++ client
 * and POA code. The return type comes from the inherited typeSpec, parameters are the children as
 * Param nodes, and the raises and context lists plus the one-way flag and optional wire name are
 * filled in through the setters before any output is made. Generators write either to shared
 * output streams through Print and Println or into StringHolder buffers supplied by the caller.
 * Each such buffer or stream receives text in the order of the generated source, so the order of
 * appends and print calls within a generator matters. The C path needs cDump as its entry point,
 * because it prints each function header before cCodeDump prints the body.
 */
import java.util.Enumeration;

public class Operation
    extends TypedList
{

	/**
	 * Set only by setOneWay. It selects send_oneway in the Java dynamic stub, a false response
	 * flag in javaOut, CORBA_FALSE in the C and C++ requests, and in C it drops the client's reply
	 * decode and the server's reply write.
	 */
	private boolean oneWay = false;

	/**
	 * Stays null until the first addContext. When non-null, C signatures gain a _ctx argument,
	 * context read and write lines are emitted, and dump prints a context( ... ) clause.
	 */
	private Snode context;

	/**
	 * Stays null until the first addRaises. Most generators test it to decide whether to emit
	 * exception handling. javaPortableExceptions, cppRaises and cppServerExceptions read its
	 * children without a null test, so their callers check it first.
	 */
	private Snode raises;

	/**
	 * Wire name of the operation. When it is null, operationName falls back to getId().
	 */
	private String opName = null;

	/**
	 * Both lists start null, so an operation with no raises or context emits none of that
	 * handling.
	 */
	public Operation()
	{

		super( null, 2 );

		context = null;
		raises = null;

	}

	public void setOneWay()
	{

		oneWay = true;

	}

	public boolean isOneWay()
	{

		return oneWay;

	}

	/**
	 * Prints cr's children as " what( a, b )": ", " goes before every child except the first, and
	 * each child dumps at level 0. A null cr prints nothing, so dump can call this for unset
	 * lists.
	 */
	private void dumpLocal( final Snode cr, final String what )
	{

		if ( cr != null )
		{

			print( " ".concat( String.valueOf( what ) ).concat( "( " ) );

			final Enumeration e = cr.children.elements();
			int i = 0;
			while ( e.hasMoreElements() )
			{
				if ( i > 0 ) print( ", " );

				final Snode n = (Snode)e.nextElement();
				n.dump( 0 );
				i++;

			}

			print( " )" );

		}

	}

	/**
	 * Creates the context container on first use. Each token then becomes its own child, so
	 * repeated calls add entries in call order and keep duplicates.
	 */
	public void addContext( final Token contextTk )
	{

		if ( context == null )
			context = new Snode( null, 11 );

		final Snode ctx = new Snode( contextTk, 11 );

		context.addChild( ctx );

	}

	/**
	 * Creates the raises container on first use and appends one TypeRef per call, pairing a new
	 * ExToken for id with the except struct. The order of calls sets the order of throws clauses,
	 * catch blocks and id tests in every generator.
	 */
	public void addRaises( final String id, final Struct except )
	{

		if ( raises == null )
			raises = new Snode( null, 12 );

		final ExToken tk = new ExToken( id );
		final TypeRef tref = new TypeRef( tk, except );

		raises.addChild( tref );

	}

	/**
	 * Builds the Java throws clause from each raised TypeRef's Java type id. For raises A then B
	 * it returns " throws A, B" with a leading space. With no raises it returns "", so callers can
	 * append it unconditionally.
	 */
	private String javaThrows()
	{

		if ( raises == null ) return "";

		final Enumeration e = raises.children.elements();
		String chucks = " throws ";

		int i = 0;
		while ( e.hasMoreElements() )
		{
			if ( i > 0 )
				chucks = chucks.concat( String.valueOf( ", " ) );

			final TypeRef n = (TypeRef)e.nextElement();
			chucks = chucks.concat( String.valueOf(n.type()
                .javaTypeId( true )) );
			i++;

		}

		return chucks;

	}

	/**
	 * Wraps one generated statement as a line at indent level 4 followed by a newline, the depth
	 * used inside the try block of javaOut's stub.
	 */
	private String javaReturnRW( final String f )
	{

		return Snode.lev4.concat( String.valueOf( f ) )
            .concat( String.valueOf( Snode.nl ) );

	}

	/**
	 * Returns the marshal statement for one value on one side of the stub: a write when write is
	 * true, otherwise a read. p supplies the Java variable name, except for Param.RETURN, which
	 * uses _er_rtn. jtId is not used when building the text.
	 */
	private String javaRW(
        final boolean client,
        final boolean write,
        final TypeSpec ts,
        final String jtId,
        final int direction,
        final Snode p )
	{

		// Returns "" when Param.includeRW rejects this side, direction and read/write combination,
		// so javaOut can concatenate the result for every parameter without checking.
		if ( !Param.includeRW( client, write, direction ) )
			return "";

		String f = "";
		final boolean streamable = ts.javaStreamable();

		String jid = p.javaId();
		// Param.RETURN marks the return value
		if ( direction == Param.RETURN ) jid = "_er_rtn";

		String prefix;

		// Holder parameters take one of two paths. A non-streamable holder marshals itself through
		// its own _write or _read and returns at once. A streamable one marshals its value field
		// below.
		if ( javaNeedsHolder( direction ) )
		{
			if ( !streamable )
			{

				if ( write )
				{

					return javaReturnRW( String.valueOf( jid )
                        .concat( "._write( _er_output ) ;" ) );

				}
				return javaReturnRW( String.valueOf( jid )
                    .concat( "._read( _er_input ) ;" ) );

			}
			else
			{

				// Redirects marshalling to the holder's field: for a holder named x, prefix
				// becomes "x." and jid becomes "value", so the marshal text refers to x.value.
				prefix = String.valueOf( jid )
                    .concat( String.valueOf( '.' ) );
				jid = "value";

			}
		}
		else
			prefix = "";

		// Streamable types get their marshal text from the TypeSpec. Other types go through their
		// helper class, writing with helper.write( _er_output, v ) or reading with v =
		// helper.read( _er_input ).
		if ( streamable )
		{

			f = f.concat( String.valueOf(
                ts.javaMarshal( write, prefix, jid ) ) );

		}
		else
		{

			final String helper = ts.javaHelperName( true );

			if ( write )

				f = f.concat( String.valueOf( helper )
                    .concat( ".write( _er_output, " )
                        .concat( prefix )
                            .concat( String.valueOf( jid ) )
                                .concat( " ) ;" ) );
			else

				f = f.concat( prefix
                    .concat( String.valueOf( jid ) )
                        .concat( " = " )
                            .concat( String.valueOf( helper ) )
                                .concat( ".read( _er_input ) ;" ) );

		}

		return javaReturnRW( f );

	}

	private boolean javaNeedsHolder( final int direction )
	{

		// The OUT bit of direction decides holder use. Example: OUT & OUT and INOUT & OUT are
		// nonzero and need a holder; IN & OUT = 0 and RETURN & OUT = 0 do not.
		return ( direction & Param.OUT ) > 0;

	}

	/**
	 * Returns the stub line that sends the request and obtains _er_input. With no raises it calls
	 * _invoke with a null exception holder. Otherwise it declares a StringHolder for the exception
	 * id, passes it to _invoke and follows with a test that rethrows any user exception it
	 * matches.
	 */
	private String javaExceptionHandler()
	{

		String base = Snode.lev4.concat( CORBA_PKG )
            .concat( ".portable.InputStream " )
                .concat( "_er_input = _invoke( _er_output, null ) ;" );

		if ( raises == null )
			return base;

		// Replaces the plain invoke line entirely: with raises present, the id holder is declared
		// first and passed to _invoke so that a returned exception id can be compared.
		base = Snode.lev4
            .concat( "org.omg.CORBA.StringHolder _er_exception_id  = new org.omg.CORBA.StringHolder() ;" )
                .concat( Snode.nl )
                    .concat( Snode.nl )
                        .concat( Snode.lev4 )
                            .concat( CORBA_PKG )
                                .concat( ".portable.InputStream _er_input = _invoke( _er_output, _er_exception_id ) ;" )
                                    .concat( Snode.nl );

		final Enumeration e = raises.children.elements();
		String f = Snode.lev4
            .concat( "if ( _er_exception_id.value != null )" )
                .concat( Snode.nl )
                    .concat( Snode.lev4 )
                        .concat( String.valueOf( '{' ) )
                            .concat( Snode.nl );

		while ( e.hasMoreElements() )
		{

			// Each raised type adds one if block that compares the received id with that type's
			// helper id(), reads the exception into _er_user_<exception id> and throws it. These
			// blocks are separate ifs, and each one ends with a throw.
			final TypeSpec n = (TypeSpec)e.nextElement();

			final String jtId = n.javaTypeId( true );
			final String jid = "_er_user_".concat( String.valueOf( n
                .exceptionId( false ) ) );

			f = f.concat( Snode.lev5
                .concat( "if ( _er_exception_id.value.equals( " )
                    .concat( String.valueOf( n.javaHelperName( true ) ) )
                        .concat( ".id()" )
                            .concat( " ) )" )
                                .concat( Snode.nl ) );

			f = f.concat( Snode.lev5.concat( String.valueOf( '{' ) ).concat( Snode.nl ) );

			// The declaration is the Java type id followed by the read statement javaMarshal
			// builds for the _er_user_ variable, with no prefix.
			f = f.concat( Snode.lev6.concat( String.valueOf( jtId ) )
                .concat( " " )
                    .concat( String.valueOf( n.javaMarshal( false, "", jid ) ) )
                        .concat( Snode.nl ) );

			f = f.concat( Snode.lev6.concat( "throw " )
                .concat( jid )
                    .concat( " ;" )
                        .concat( Snode.nl )
                            .concat( Snode.lev5 )
                                .concat( String.valueOf( '}' ) )
                                    .concat( Snode.nl )
                                        .concat( Snode.nl ) );

		}

		// Reached in the generated code only when the id matches none of the raised types. It
		// throws a MARSHAL system exception whose message carries the unknown id.
		f = f.concat( Snode.lev5.concat( "throw new " )
            .concat( CORBA_PKG )
                .concat( ".MARSHAL( \"Unknown exception id=\"" )
                    .concat( "+ _er_exception_id.value + '\"' ) ; " )
                        .concat( Snode.nl )
                            .concat( Snode.lev4 )
                                .concat( String.valueOf( '}' ) ) );

		return base.concat( f );

	}

	/**
	 * Builds one NVList add_value line. For pname "_er_params" and id "x" it yields
	 * _er_params.add_value( "x", _er_x, org.omg.CORBA.ARG_ followed by
	 * Param.javaNVListParam(direction) and .value ) ;. The Any named _er_x must already be
	 * declared earlier in the same case.
	 */
	private String javaAddParamValue( final String pname, final String id, final int direction )
	{

		return pname.concat( String.valueOf( ".add_value( \"" )).concat(
			String.valueOf( id ) ).concat( String.valueOf( "\", _er_" ) )
				.concat( String.valueOf( id ) ).concat( String.valueOf( ", org.omg.CORBA.ARG_" ) )
					.concat( String.valueOf( Param.javaNVListParam( direction ) ) ).concat(
						String.valueOf( ".value ) ;" ) );

	}

	/**
	 * Produces three pieces of exception code for javaPortable. The returned text closes the
	 * server's try and adds one catch per raised type. stub_before receives lines that register
	 * each exception TypeCode on the client request. stub_after receives the client block that
	 * unwraps an UnknownUserException. level is the server body depth; the catch lines are written
	 * one level up.
	 */
	private String javaPortableExceptions( 	final int level, final org.omg.CORBA.StringHolder stub_before,	final org.omg.CORBA.StringHolder stub_after	)
	{

		final String up = Snode.pfx( level - 1 );
		final String in = Snode.pfx( level );

		// Closes the try block that javaPortable opened at level - 1 for operations with raises.
		String f = String.valueOf( up ).concat( "}" )
            .concat( Snode.nl );

		String st_before = "";

		final Enumeration e = raises.children.elements();

		final String ueType = "org.omg.CORBA.UnknownUserException";

		// Client-side check: if the request's exception is an UnknownUserException, it is cast to
		// _er_ue and its contained Any is matched against each raised type below.
		String st_after = Snode.lev4
            .concat( "if ( _er_exception instanceof " )
                .concat( ueType )
                    .concat( " )" )
                        .concat( Snode.nl )
                            .concat( Snode.lev4 )
                                .concat( String.valueOf( '{' ) )
                                    .concat( Snode.nl )
                                        .concat( Snode.lev5 )
                                            .concat( ueType )
                                                .concat( " _er_ue = ( " )
                                                    .concat( ueType )
                                                        .concat( " )_er_exception ; " )
                                                            .concat( Snode.nl );

		while ( e.hasMoreElements() )
		{
			final TypeSpec n = (TypeSpec)e.nextElement();
			final String jtId = n.javaTypeId( true );
			final String jtHelper = n.javaHelperName( true );

			// Registers each raised TypeCode on the request before invoke, so the client can
			// receive that user exception as an UnknownUserException.
			st_before = st_before.concat( Snode.lev3
                .concat( "_er_request.exceptions().add( " )
                    .concat( String.valueOf( jtHelper ) )
                        .concat( ".type() ) ;" )
                            .concat( Snode.nl ) );

			st_after = st_after.concat( Snode.lev5
                .concat( "if ( _er_ue.except.type().equal( " )
                    .concat( String.valueOf( jtHelper ) )
                        .concat( ".type() ) )" )
                            .concat( Snode.nl ) );

			st_after = st_after.concat( Snode.lev6
                .concat( "throw " )
                    .concat( String.valueOf( jtHelper ) )
                        .concat( ".extract( _er_ue.except ) ;" )
                            .concat( Snode.nl ) );

			// Server catch for one raised type: a new Any is made and set as the request's
			// exception, then the caught exception is inserted into it.
			f = f.concat( String.valueOf( up ).concat( "catch ( " )
                .concat( String.valueOf( jtId ) )
                    .concat( " _exception )" )
                        .concat( Snode.nl )
                            .concat( String.valueOf( up ) )
                                .concat( String.valueOf( '{' ) )
                                    .concat( Snode.nl ) );

			f = f.concat( String.valueOf( in ).concat( "org.omg.CORBA.Any _er__exception = _er_orb.create_any() ;" )
                .concat( Snode.nl )
                    .concat( String.valueOf( in ) )
                        .concat( "_er_request.except( _er__exception ) ; " )
                            .concat( Snode.nl ) );

			f = f.concat( String.valueOf( in )
                .concat( String.valueOf( n.javaAnyInsert( "_exception", false ) ) )
                    .concat( " ;" )
                        .concat( Snode.nl )
                            .concat( String.valueOf( up ) )
                                .concat( String.valueOf( '}' ) )
                                    .concat( Snode.nl ) );

		}
		// Closes the UnknownUserException block. A non-matching user exception falls out of it to
		// the SystemException cast that javaPortable appends next.
		st_after = st_after.concat( Snode.lev4.concat( String.valueOf( '}' ) )
            .concat( Snode.nl ) );

		// Appends to both holders, so text already present is kept. stub_after carries the opening
		// exception test that javaPortable placed there.
		stub_after.value = String.valueOf( stub_after.value ).concat( st_after );
		stub_before.value = String.valueOf( stub_before.value )
            .concat( st_before );

		return f;

	}

	/**
	 * Emits one operation for the portable mapping. A name-to-id map entry goes into oh, the
	 * server dispatch case goes to JAVA_SERVER, and the client stub method goes into stub. Returns
	 * opId + 1.
	 */
	public int javaPortable(
        int opId,
        final org.omg.CORBA.StringHolder oh,
        final org.omg.CORBA.StringHolder stub )
	{

		// Registers the name-to-number entry that server dispatch switches on. For opId 3 and name
		// foo it emits _er_operations.put( "foo", new java.lang.Integer( 3 ) ) ;.
		oh.value = String.valueOf( oh.value ).concat( Snode.lev3
            .concat( "_er_operations.put( " )
                .concat( String.valueOf( operationName( true ) ) )
                    .concat( ", new java.lang.Integer( " )
                        .concat( String.valueOf( opId ) )
                            .concat( " ) ) ;" )
                                .concat( Snode.nl ) );

		// Indent trace: the case sits at level 4. With raises, the try adds one level (5) and the
		// body goes to 6; without raises, the body goes to 5. Both paths come back to 4 for the
		// closing brace and break.
		int lev = 4;
		String serverCase = String.valueOf( Snode.pfx( lev ) )
            .concat( "case " )
                .concat( String.valueOf( opId ) )
                    .concat( " :" )
                        .concat( Snode.nl )
                            .concat( String.valueOf( Snode.pfx( lev ) ) )
                                .concat( String.valueOf( '{' ) )
                                    .concat( Snode.nl );

		// Only operations with raises wrap the server call in try, since the catch blocks come
		// from javaPortableExceptions.
		if ( raises != null )
		{
			lev++;
			serverCase = serverCase.concat( String.valueOf( Snode.pfx( lev ) )
                .concat( "try" )
                    .concat( Snode.nl )
                        .concat( String.valueOf( Snode.pfx( lev ) ) )
                            .concat( "{" )
                                .concat( Snode.nl ) );
		}

		lev++;

		final String pfx = Snode.pfx( lev );
		String before = "";
		String after = "";
		String call = "";
		String funcDef = "";
		String cBefore = "";
		String cAfter = "";
		String str = "";

		// Server code per parameter: an Any is created and given the parameter's TypeCode, then
		// added to _er_params. The whole list is handed to _er_request.params before any value is
		// extracted from it.
		if ( children != null )
		{

			serverCase = serverCase.concat( String.valueOf( pfx )
                .concat( "org.omg.CORBA.NVList _er_params = _er_orb.create_list(0) ;" )
                    .concat( Snode.nl ) );

			// i only controls the ", " separators between arguments in call and funcDef.
			int i = 0;
			final Enumeration e = children.elements();

			while ( e.hasMoreElements() )
			{

				final Param p = (Param)e.nextElement();
				final String id = p.javaId();

				if ( i > 0 )
				{

					call = call.concat( String.valueOf( ", " ) );
					funcDef = funcDef.concat( String.valueOf( ", " ) );

				}

				// call lists the bare parameter names for the server's call to the implementation.
				// funcDef lists typed parameters for the client stub signature.
				call = call.concat( String.valueOf( id ) );

				serverCase = serverCase.concat( String.valueOf( pfx )
                    .concat( "org.omg.CORBA.Any _er_" )
                        .concat( String.valueOf( id ) )
                            .concat( " = _er_orb.create_any() ;" )
                                .concat( Snode.nl ) );

				serverCase = serverCase.concat( String.valueOf( pfx )
                    .concat( "_er_" )
                        .concat( String.valueOf( id ) )
                            .concat( String.valueOf( p.typeSpec.javaSetTypeCode( "_er_orb" ) ) )
                                .concat( Snode.nl ) );

				final int direction = p.getDirection();

				serverCase = serverCase.concat( String.valueOf( pfx )
                    .concat( javaAddParamValue( "_er_params", id, direction ) )
                        .concat( Snode.nl ) );

				// OUT and INOUT parameters are declared with a holder type and constructed with
				// new. IN parameters are declared without an initializer and receive their value
				// from the extract below.
				final boolean holder = javaNeedsHolder( direction );
				final String jtId = p.javaParamTypeId( true, holder );

				before = before.concat( String.valueOf( pfx )
                    .concat( String.valueOf( jtId ) )
                        .concat( " " )
                            .concat( String.valueOf( id ) ) );

				funcDef = funcDef.concat( String.valueOf( jtId )
                    .concat( " " )
                        .concat( String.valueOf( id ) ) );

				if ( holder )
				{

					before = before.concat( " = new "
                        .concat( String.valueOf( jtId ) )
                            .concat( "()" ) );

				}

				before = before.concat( " ;".concat( Snode.nl ) );

				// Client side: each parameter's Any comes from _er_request.add_<kind>_arg(), where
				// kind is javaNVListParam(direction) in lower case.
				cBefore = cBefore.concat( Snode.lev3
                    .concat( CORBA_PKG )
                        .concat( ".Any _er_" )
                            .concat( String.valueOf( id ) )
                                .concat( " = _er_request.add_" )
                                    .concat( Param.javaNVListParam( direction ).toLowerCase() )
                                        .concat( "_arg() ;" )
                                            .concat( Snode.nl ) );

				str = Snode.lev3
                    .concat( "_er_" )
                        .concat( String.valueOf( id ) )
                            .concat( ".type( " )
                                .concat( String.valueOf( p.typeSpec.javaTypeCode( "_er_orb" ) ) )
                                    .concat( " ) ;" )
                                        .concat( Snode.nl );

				// IN bit: the server extracts the value before the call, and the client inserts it
				// before sending.
				if ( ( direction & Param.IN ) > 0 )
				{

					before = before.concat( String.valueOf( pfx )
                        .concat( String.valueOf( p.typeSpec.javaAnyExtract( id, holder ) ) )
                            .concat( " ;" )
                                .concat( Snode.nl ) );

					cBefore = cBefore.concat( Snode.lev3
                        .concat( String.valueOf( p.typeSpec.javaAnyInsert( id, holder ) ) )
                            .concat( " ;" )
                                .concat( Snode.nl ) );

				}

				// OUT bit: the server inserts the value after the call, and the client extracts it
				// after the reply. INOUT takes both branches.
				if ( ( direction & Param.OUT ) > 0 )
				{

					after = after.concat( String.valueOf( pfx )
                        .concat( String.valueOf( p.typeSpec.javaAnyInsert( id, holder ) ) )
                            .concat( " ;" )
                                .concat( Snode.nl ) );

					cAfter = cAfter.concat( Snode.lev3
                        .concat( String.valueOf( p.typeSpec.javaAnyExtract( id, holder ) ) )
                            .concat( " ;" )
                                .concat( Snode.nl ) );

				}

				// Arguments whose direction is exactly OUT get no insert before the call, so this
				// is the only line that gives their Any a type.
				if ( direction == Param.OUT ) cBefore = cBefore.concat( str );

				i++;

			}

			// Emitted after the per-parameter add_value lines, so the request fills every Any
			// before the extract statements in before run.
			serverCase = serverCase.concat( String.valueOf( pfx )
                .concat( "_er_request.params( _er_params ) ;" )
                    .concat( Snode.nl ) );

			// Pads the argument lists with spaces only when parameters exist. With none, the
			// generated call is name() and the signature is name().
			call = " ".concat( call )
                .concat( " " );
			funcDef = " ".concat( funcDef )
                .concat( " " );

		}

		// JAVA_SERVER receives the server case in text order: the case header and Any setup, then
		// the local declarations, and below that the call, the output inserts, the catch blocks and
		// the closing lines. Moving any Print call on JAVA_SERVER reorders the generated code.
		Print( JAVA_SERVER, serverCase );
		Print( JAVA_SERVER, before );

		// Both strings are completed here even when there are no children, using getId() and not
		// operationName, so the Java method name can differ from the wire name.
		call = String.valueOf( getId() ).concat( String.valueOf( '(' ) )
            .concat( call ).concat( ") ;" )
                .concat( Snode.nl );

		funcDef = String.valueOf( getId() ).concat( String.valueOf( '(' ) )
            .concat( funcDef ).concat( String.valueOf( ')' ) )
                .concat( javaThrows() )
                    .concat( Snode.nl );

		// A non-void operation adds several pieces: the return type in the stub signature,
		// set_return_type before invoke, extraction of _er_rtn after the reply, and on the server,
		// a result Any filled from the implementation's return value.
		if ( isVoidFunc() )
		{
			funcDef = "void ".concat( funcDef );

		}
		else
		{

			final String rtID = typeSpec.javaTypeId( true );

			funcDef = String.valueOf( rtID ).concat( String.valueOf( ' ' ) )
                .concat( funcDef );

			// The client sets the expected return TypeCode before invoke, so the reply can be
			// decoded into request.return_value().
			cBefore = cBefore.concat( Snode.lev3
                .concat( "_er_request.set_return_type( " )
                    .concat( String.valueOf( typeSpec.javaTypeCode( "_er_orb" ) ) )
                        .concat( " ) ;" )
                            .concat( Snode.nl ) );

			// Keeps the extract text from its first "=" onward, so the left side the extract
			// generated is replaced by a new declaration. For text of the form v = expr it keeps
			// "= expr" and yields <type> _er_rtn = expr ;. The extract text must contain "=".
			str = typeSpec.javaAnyExtract( "request.return_value()", false );

			str = str.substring( str.indexOf( "=" ) );

			// Placed before the OUT parameter extracts, so the return value is declared first in
			// the stub's post-invoke code.
			cAfter = Snode.lev3
                .concat( String.valueOf( rtID ) )
                    .concat( " _er_rtn " )
                        .concat( str )
                            .concat( " ;" )
                                .concat( Snode.nl )
                                    .concat( cAfter );

			cAfter = cAfter.concat( Snode.lev3.concat( "return _er_rtn ;" )
                .concat( Snode.nl ) );

			// On the server the implementation's result is stored in _er_rtn, then inserted into a
			// new Any registered as the request result.
			call = String.valueOf( rtID ).concat( " _er_rtn = " )
                .concat( call );

			call = call.concat( String.valueOf( pfx )
                .concat( "org.omg.CORBA.Any _er__er_rtn = _er_orb.create_any() ;" )
                    .concat( Snode.nl ) );

			call = call.concat( String.valueOf( pfx )
                .concat( "_er_request.result( _er__er_rtn ) ;" )
                    .concat( Snode.nl ) );

			call = call.concat( String.valueOf( pfx )
                .concat( String.valueOf( typeSpec.javaAnyInsert( "_er_rtn", false ) ) )
                    .concat( " ;" )
                        .concat( Snode.nl ) );

		}

		// Starts the client stub method. Its body is appended below, after the exception code is
		// known.
		stub.value = String.valueOf( stub.value )
            .concat( Snode.lev2.concat( "public " )
                .concat( funcDef )
                    .concat( Snode.lev2 )
                        .concat( String.valueOf( '{' ) )
                            .concat( Snode.nl ) );

		stub.value = String.valueOf( stub.value )
            .concat( Snode.lev3.concat( CORBA_PKG )
                .concat( ".Request _er_request = _request( " )
                    .concat( String.valueOf( operationName( true ) ) )
                        .concat( " ) ;" )
                            .concat( Snode.nl ) );

		// The call line follows the extracts printed from before and precedes the OUT inserts in
		// after, so inputs are read before the implementation runs and outputs are stored after.
		Print( JAVA_SERVER, String.valueOf( pfx ).concat( call ) );
		Print( JAVA_SERVER, after );

		// Opening of the client's exception check, seeded into stubE so javaPortableExceptions can
		// append its UnknownUserException block inside the if.
		str = Snode.lev3.concat( "java.lang.Exception _er_exception = _er_request.env().exception() ;" )
            .concat( Snode.nl )
                .concat( Snode.lev3 )
                    .concat( "if ( _er_exception != null )" )
                        .concat( Snode.nl )
                            .concat( Snode.lev3 )
                                .concat( String.valueOf( '{' ) )
                                    .concat( Snode.nl );

		// Separate holders let the exception registration lines go before invoke and the exception
		// check go after it, though both come from one pass over raises.
		final org.omg.CORBA.StringHolder stubB = new org.omg.CORBA.StringHolder(  ""  );
		final org.omg.CORBA.StringHolder stubE = new org.omg.CORBA.StringHolder( str );

		if ( raises != null )
		{
			// The post-decrement passes the body level, so catch lines go one level up at the
			// try's level. lev is also lowered here so the closing brace below lands at the case
			// level. Without raises, lev was never raised for a try.
			serverCase = javaPortableExceptions( lev--, stubB, stubE );
		}
		else
		{

			serverCase = "";

		}

		// Any exception still in hand after the user-exception block is rethrown as a
		// SystemException, and this line closes the if opened in str.
		stubE.value = String.valueOf( stubE.value )
            .concat( Snode.lev4.concat( "throw ( " )
                .concat( CORBA_PKG )
                    .concat( ".SystemException )_er_exception ;" )
                        .concat( Snode.nl )
                            .concat( Snode.lev3 )
                                .concat( String.valueOf( '}' ) )
                                    .concat( Snode.nl ) );

		// The send call is chosen by the one-way flag. Both forms go between the exception
		// registrations and the exception check.
		str = Snode.lev3.concat( "_er_request." )
            .concat( oneWay ? "send_oneway()" : "invoke()" )
                .concat( " ;" )
                    .concat( Snode.nl );

		// Client stub body in order: argument setup, exception registrations, send, exception
		// check, reply extraction, closing brace.
		stub.value = String.valueOf( stub.value )
            .concat( cBefore.concat( String.valueOf( stubB.value ) )
                .concat( str )
                    .concat( String.valueOf( stubE.value ) )
                        .concat( cAfter )
                            .concat( Snode.lev2 )
                                .concat( String.valueOf( '}' ) )
                                    .concat( Snode.nl )
                                        .concat( Snode.nl ) );

		// serverCase now holds only the catch text from javaPortableExceptions, or "" without
		// raises, and it must follow the after inserts.
		Print( JAVA_SERVER, serverCase );

		// Returns to the case's own level. Trace: with raises 6 → 5 (at the call) → 4; without
		// raises 5 → 4.
		lev--;

		Println( JAVA_SERVER, String.valueOf( Snode.pfx( lev ) )
            .concat( String.valueOf( '}' ) )
                .concat( Snode.nl )
                    .concat( String.valueOf( Snode.pfx( lev ) ) )
                        .concat( "break ;" )
                            .concat( Snode.nl ) );

		// The caller gets the next free operation number, so sequential calls number operations 0,
		// 1, 2... when started at 0.
		opId++;

		return opId;

	}

    /**
     * Returns a Java stub method that marshals through portable streams. When inherit is null it
     * prints the interface declaration and builds a full stub: open try, _request with the
     * response flag, write each argument, invoke with exception handling, read the return value
     * and out arguments, rethrow system exceptions, return. When inherit is set it returns a
     * method that forwards the same arguments to inherit.
     */
    public String javaOut( final String inherit )
    {

        final String returnType = typeSpec.javaTypeId( true );

        String clientWrite = Snode.nl.concat( Snode.lev2 )
            .concat( "{" )
                .concat( Snode.nl );

        String clientRead = "";

        String func = Snode.nl.concat( Snode.lev2 )
            .concat( "public " )
                .concat( String.valueOf( returnType ) )
                    .concat( String.valueOf( ' ' ) )
                        .concat( String.valueOf( javaId() ) )
                            .concat( String.valueOf( '(' ) );

        String call = String.valueOf( javaId() ).concat( String.valueOf( '(' ) );

        final boolean voidFunc = isVoidFunc();

        // _er_rtn is declared before the try so the return statement after the catch can still see
        // it.
        if ( !voidFunc )
        {

            clientWrite = clientWrite.concat( Snode.lev3
                .concat( String.valueOf( returnType ) )
                    .concat( " _er_rtn ; " )
                        .concat( Snode.nl )
                            .concat( Snode.nl ) );

            // The return value's read is placed in clientRead before the loop, so the stub reads
            // it before any OUT parameter.
            clientRead = javaRW( true, false, typeSpec, returnType, Param.RETURN, typeSpec );

        }

        // The response-expected flag is "false" for one-way operations. The try opened here is
        // closed by the text appended in the inherit == null branch.
        clientWrite = clientWrite.concat( Snode.lev3
            .concat( "try" )
                .concat( Snode.nl )
                    .concat( Snode.lev3 )
                        .concat( String.valueOf( '{' ) )
                            .concat( Snode.nl )
                                .concat( Snode.lev4 )
                                    .concat( "org.omg.CORBA.portable.OutputStream _er_output = _request( " )
                                        .concat( String.valueOf( operationName( true ) ) )
                                            .concat( ", " )
                                                .concat( oneWay ? "false" : "true" )
                                                    .concat( " ) ;" )
                                                        .concat( Snode.nl ) );

        // Signature and forwarding call take the same parameter names in the same order. As in
        // javaPortable, the lists are space-padded only when parameters exist.
        if ( children != null )
        {

            func = func.concat( String.valueOf( ' ' ) );
            call = call.concat( String.valueOf( ' ' ) );

            int i = 0;
            final Enumeration e = children.elements();

            while ( e.hasMoreElements() )
            {

                if ( i > 0 )
                {

                    func = func.concat( String.valueOf( ", " ) );
                    call = call.concat( String.valueOf( ", " ) );

                }

                final Param p = (Param)e.nextElement();
                final String id = p.javaId();

                final int direction = p.getDirection();
                final boolean holder = javaNeedsHolder( direction );
                final String jtId = p.javaParamTypeId( true, holder );

                func = func.concat( String.valueOf( jtId )
                    .concat( " " )
                        .concat( String.valueOf( id ) ) );

                call = call.concat(	String.valueOf( id ) );

                // javaRW is called twice per parameter, once to write and once to read.
                // Param.includeRW drops whichever side does not apply to the direction.
                final Snode param = p.param();

                clientWrite = clientWrite.concat(
                    String.valueOf( javaRW( true, true, p.typeSpec, jtId, direction, param ) ) );

                clientRead = clientRead.concat(
                    String.valueOf( javaRW( true, false, p.typeSpec, jtId, direction, param ) ) );

                i++;

            }

            func = func.concat( String.valueOf( " " ) );
            call = call.concat( String.valueOf( " " ) );

        }

        // Both strings are closed here, after the optional padding, so a parameterless method
        // comes out as name().
        func = (func.concat( String.valueOf(')') ));

        call = (call.concat( String.valueOf(')') ));

        // With no inherit target, the full stub is built and the declaration is also printed to
        // JAVA_INTERFACE. Otherwise the method only forwards to inherit.
        if ( inherit == null )
        {

            Println( JAVA_INTERFACE, func.concat( javaThrows() )
                .concat( " ;" ) );

            // The invoke and exception handling must come before the reads, since _er_input is
            // declared by the handler's text.
            clientRead = javaExceptionHandler().concat( Snode.nl )
                .concat( clientRead );

            // Closes the try opened in clientWrite and rethrows any SystemException unchanged.
            clientRead = clientRead.concat( Snode.nl
                .concat( Snode.lev3 )
                    .concat( String.valueOf( '}' ) )
                        .concat( Snode.nl )
                            .concat( Snode.lev3 )
                                .concat( "catch ( " )
                                    .concat( CORBA_PKG )
                                        .concat( ".SystemException sysE )" )
                                            .concat( Snode.nl )
                                                .concat( Snode.lev3 )
                                                    .concat( String.valueOf( '{' ) )
                                                        .concat( Snode.nl )
                                                            .concat( Snode.lev4 )
                                                                .concat( "throw sysE ;" )
                                                                    .concat( Snode.nl )
                                                                        .concat( Snode.lev3 )
                                                                            .concat( String.valueOf( '}' ) )
                                                                                .concat( Snode.nl ) );

            if ( !voidFunc )
            {
                clientRead = clientRead.concat( Snode.nl
                    .concat( Snode.lev3 )
                        .concat( "return _er_rtn ;" )
                            .concat( Snode.nl ) );
            }

            clientRead = clientRead.concat( Snode.lev2
                .concat( String.valueOf( '}' ) ) );

            // Assembly order: signature, throws clause, then the write half and the read half of
            // the body.
            return func.concat( javaThrows() )
                .concat( clientWrite )
                    .concat( clientRead )
                        .concat( Snode.nl );

        }
        else
        {

            // Forwarding body: a single statement calling inherit with the same arguments,
            // prefixed with return for a non-void operation. Nothing is printed to JAVA_INTERFACE
            // on this path.
            return func.concat( javaThrows() )
                .concat( Snode.nl )
                    .concat( Snode.lev2 )
                        .concat( String.valueOf( '{' ) )
                            .concat( Snode.nl )
                                .concat( Snode.lev3 )
                                    .concat( voidFunc ? "" : "return " )
                                        .concat( inherit )
                                            .concat( "." )
                                                .concat( call )
                                                    .concat( " ;" )
                                                        .concat( Snode.nl )
                                                            .concat( Snode.lev2 )
                                                                .concat( String.valueOf( '}' ) )
                                                                    .concat( Snode.nl );

        }

    }

	/**
	 * Prints the operation in IDL-like form, for example "oneway void f( p1, p2 ) raises( E )
	 * context( c ) ;", starting on a new line at level. Parameters dump one level deeper. An
	 * operation with no children prints "()".
	 */
	public void dump( final int level )
	{
		String prefix = Snode.nl.concat( String.valueOf(
            Snode.pfx( level ) ) );

		if ( oneWay )
			prefix = prefix.concat( String.valueOf( "oneway " ) );

		print( prefix );
		typeSpec.dump( level );

		print( " " );
		print( getId() );

		if ( children != null )
		{

			final Enumeration e = children.elements();
			int i = 0;

			while ( e.hasMoreElements() )
			{
				if ( i == 0 ) print( "( " ); else print( ", " );

				final Snode n = (Snode)e.nextElement();
				n.dump( level + 1 );

				i++;
			}

			print( " )" );

		}
		else
			print( "()" );

		dumpLocal( raises, "raises" );
		dumpLocal( context, "context" );

 		println( " ;" );

	}

	/**
	 * Runs genFixed in C mode on the return type and on every child whose getType() is 8, cast to
	 * Param. Other children are skipped.
	 */
	private void genFixed()
	{
		typeSpec.genFixed( 0, IdlArgs.C );

		if ( children != null )
		{

			final Enumeration e = children.elements();

			while ( e.hasMoreElements() )
			{
				final Snode n = (Snode)e.nextElement();

				if ( n.getType() == 8 )
				{
					final Param p = (Param) n;
					p.typeSpec.genFixed( 0, IdlArgs.C );
				}
			}
		}

	}

/**
 * Builds the C encode function name by appending _write to cId(parent). decFunc below appends
 * _read the same way.
 */
private String encFunc( final String parent )
{

	return cId( parent ).concat( String.valueOf( "_write" ) );

}

private String decFunc( final String parent )
{

	return cId( parent ).concat( String.valueOf( "_read" ) );

}

/**
 * Builds the C argument text that follows the object pointer, and skips empty parameter text. Type
 * SERVER_SKEL instead produces one '( void )name ;' line per parameter and adds no _ctx or _ev.
 * Types CLIENT_CALL and SERVER_CALL prefix each argument with the client or server call
 * modification. typed picks typed declarations over bare names.
 */
private String params( final int inOrOut, final int lang, final boolean typed, final int type )
{

	String op = "";

	if ( children != null )
	{

		final Enumeration e = children.elements();

		while ( e.hasMoreElements() )
		{

			final Param p = (Param)e.nextElement();

			// A parameter whose text for the requested direction is empty is skipped entirely, so
			// it adds neither a separator nor a modifier.
			final String prm = p.toString( inOrOut, lang, typed );

			if ( !prm.equals(  ""  ) )
			{

				// Skeleton mode writes each parameter as a ( void ) cast statement on its own
				// line, not as a comma-separated argument.
				if ( type == SERVER_SKEL )
					op = op.concat( Snode.lev2.concat( "( void )" )
                        .concat( prm )
                            .concat( " ;" )
                                .concat( Snode.nl ) );
				else
				{
                    final String mod;
					if ( type == CLIENT_CALL )
						mod = p.cClientCall();
					else
						if ( type == SERVER_CALL )
							mod = p.cServerCall();
						else
							mod = "";

					// Each argument is prefixed with ", " because the caller has already written
					// the object argument _o, giving for example "( _o, a, b".
					op = op.concat( ", ".concat( String.valueOf( mod ) )
                        .concat( prm ) );

				}
			}

		}
	}

	// Call and declaration modes always end with the environment argument, preceded by _ctx when a
	// context exists. For untyped output with params a and b and a context the result is ", a, b,
	// _ctx, _ev".
	if ( type != SERVER_SKEL )
	{

		if ( context != null )
		{
			op = op.concat( String.valueOf(
                ", ".concat( String.valueOf(
                    typed ? "CORBA_Context * _ctx" : "_ctx" ) ) ) );
		}

		op = op.concat( String.valueOf(
            ", ".concat( String.valueOf(
                typed ? "CORBA_Environment * _ev " : "_ev" ) ) ) );

	}

	return op;

}

	/**
	 * Builds the C marshal lines for one side: each line is <typeSpec.encodeDecode>( _b, modifier
	 * name strMod ) ;. encode picks write or read, and inOrOut selects which parameters contribute
	 * text. The return value flows only from server to client, so it is written only when server
	 * and encode are both true and read only when both are false.
	 */
	private String encodeDecode( final boolean encode, final int inOrOut, final int lang, final boolean server, final int level )
	{

		String op = "";

		final String dir = encode ? "write" : "read";
		final String prfx = Snode.pfx( level );
		String strMod = typeSpec.stringMod();

		// Skipped for void operations, since no _er_rtn is declared for them.
		if ( !isVoidFunc() )
		{

			if ( encode )
			{
				if ( server )
				{
					final String mod = typeSpec.cServerCallModification( encode, Param.RETURN );

					op = op.concat( Snode.nl.concat( prfx )
                        .concat( String.valueOf( typeSpec.encodeDecode( encode, lang ) ) )
                            .concat( "( _b, " )
                                .concat( String.valueOf( mod ) )
                                    .concat( "_er_rtn" )
                                        .concat( String.valueOf( strMod ) )
                                            .concat( " ) ;" ) );
				}
			}
			else
			{
				if ( !server )
				{
					final String mod = typeSpec.cClientCallModification( encode, Param.RETURN );
					op = op.concat( Snode.nl.concat( prfx )
                        .concat( String.valueOf( typeSpec.encodeDecode( encode, lang ) ) )
                            .concat( "( _b, " )
                                .concat( String.valueOf( mod ) )
                                    .concat( "_er_rtn" )
                                        .concat( String.valueOf( strMod ) )
                                            .concat( " ) ;" ) );
				}

			}
		}

		if ( children != null )
		{

			final Enumeration e = children.elements();
			while ( e.hasMoreElements() )
			{
				final Param p = (Param)e.nextElement();
				final String prm = p.toString( inOrOut, lang, false );

				// strMod is taken again from each parameter's own type, so the return type's value
				// does not carry over to the parameters.
				strMod = p.typeSpec.stringMod();

				if ( !prm.equals(  ""  ) )
				{

					// The pass modifier depends on which side and direction is being generated,
					// letting the same parameter text be passed in a different form on each side.
					final String mod = p.cPassModification( server, encode );
					op = op.concat( Snode.nl.concat( prfx )
                        .concat( String.valueOf( p.typeSpec.encodeDecode( encode, lang ) ) )
                            .concat( "( _b, " )
                                .concat( String.valueOf( mod ) )
                                    .concat( prm )
                                        .concat( String.valueOf( strMod ) )
                                            .concat( " ) ;" ) );
				}

			}
		}

		// The context travels only from client to server: the client writes it while encoding and
		// the server reads it while decoding. The other two cases emit nothing.
		if ( context != null )
		{

			if (	( server && !encode ) ||
				( !server && encode ) )
			{
				op = op.concat( Snode.nl.concat( Snode.lev2 )
                    .concat( "CORBA_Context_" )
                        .concat( dir )
                            .concat( "( _b, _ctx ) ;" ) );
			}

		}

		return op;

	}

	/**
	 * An operation is void exactly when its return TypeSpec reports TypeSpec.VOID. Every generator
	 * branches on this to decide whether _er_rtn exists.
	 */
	private boolean isVoidFunc()
	{

		return ( typeSpec.typeType() == TypeSpec.VOID );

	}

	/**
	 * Returns the C local declarations for one side. The client initializes _er_rtn from
	 * typeSpec.allocate(), while the server leaves it uninitialized because the implementation
	 * call assigns it. The server also declares _ctx as NULL when a context exists, and decoding
	 * fills it.
	 */
	private String cDeclareVariables(	final boolean server	)
	{

		String vars = "";
		final String rt = typeSpec.returnType( IdlArgs.C );

		if ( !isVoidFunc() )
		{
            final String init;
			if ( server )
				init = "";
			else
				init = typeSpec.allocate();

			vars = vars.concat( Snode.lev2.concat( String.valueOf( rt ) )
                .concat( " _er_rtn " )
                    .concat( String.valueOf( init ) )
                        .concat( " ;" )
                            .concat( Snode.nl ) );

		}

		if (server && (context != null))
			vars = vars.concat( Snode.lev2
                .concat( "CORBA_Context * _ctx = NULL ;" )
                    .concat( Snode.nl ) );

		// Two passes: every parameter's declaration text comes first, then every parameter's
		// release setting, so no cSetRelease text sits between two parameters' declarations.
		if ( children != null )
		{

			Enumeration e = children.elements();

			while ( e.hasMoreElements() ) {
				final Param p = (Param)e.nextElement();

				vars = vars.concat( String.valueOf(p.cDeclareVariables( server )) );
			}

			e = children.elements();

			while ( e.hasMoreElements() )
			{

				final Param p = (Param)e.nextElement();

				vars = vars.concat( String.valueOf( p.cSetRelease( server ) ) );

			}
		}

		// Only the client marks _er_rtn for release, and only when the return type asks for it.
		if ( !isVoidFunc() && !server && typeSpec.cSetRelease() )
		{

			vars = vars.concat( Snode.lev2
                .concat( "CORBA_var_set_release( _er_rtn, CORBA_TRUE ) ;" )
                    .concat( Snode.nl ) );

		}

		return vars;

	}

	/**
	 * With out true, this frees _er_rtn when it was allocated and releases OUT parameters
	 * at level 3. With out false, it releases all other parameters at level 2. The two calls
	 * together cover every parameter once.
	 */
	private String cReleaseVariables(	final boolean out	)
	{

		String release = "";
		// A non-empty allocate() is taken to mean _er_rtn was allocated, which is when the out
		// pass frees it.
		final String alloc = typeSpec.allocate();

		if ( !alloc.equals(  ""  ) && out )
		{
			release = release.concat( Snode.nl.concat( Snode.lev3 )
                .concat( "CORBA_free( _er_rtn ) ;" ) );

		}

		if ( children != null )
		{

			final Enumeration e = children.elements();
			while ( e.hasMoreElements() )
			{

				final Param p = (Param)e.nextElement();

				// The split is on exact Param.OUT: INOUT and IN parameters both go to the level-2
				// pass.
				if ( out )
				{
					if ( p.getDirection() == Param.OUT )
						release = release.concat( String.valueOf( p.cReleaseVariables( 3 )));

				}
				else
				{
					if ( p.getDirection() != Param.OUT )
						release = release.concat( String.valueOf( p.cReleaseVariables( 2 )));

				}
			}
		}

		if ( context != null )
			release = release.concat( Snode.lev2
                .concat( "/* CORBA_Free( _ctx ) ; */" )
                    .concat( Snode.nl ) );

		return release;

	}

	/**
	 * Returns the wire name: opName when set, otherwise getId(). With quote true, foo becomes
	 * "foo" including the quote marks, ready to embed as a string literal in generated code.
	 */
	public String operationName( final boolean quote )
	{

		final String s = ( opName == null ) ? getId() : opName;

		if ( quote )
			return String.valueOf( '\"' ).concat( String.valueOf( s ) )
                .concat( String.valueOf( '\"' ) );

		else
			return s;

	}

	public void setOperationName( final String s )
	{

		opName = s;

	}

	/**
	 * Returns the C handler name, or the literal NULL when there are no raises so it can be passed
	 * as an argument anyway. The reader is _exh_r_ plus cId() and the writer is _exh_w_ plus
	 * cId(), matching the functions cExceptionHandler defines.
	 */
	private String cExceptionHandlerName( final boolean read )
	{

		if ( raises == null )
			return "NULL";

		return String.valueOf( "_exh" )
            .concat( String.valueOf( read ? "_r_" : "_w_" ) )
                .concat( String.valueOf( cId() ) );

	}

	/**
	 * Emits two C handlers in parallel: a reader on C_CLIENT and a writer on C_SERVER. Both
	 * compare _id against each raised exception in an if/else-if chain. They return -1 for an
	 * unknown id and 0 after a match.
	 */
	private void cExceptionHandler()
	{

		if ( raises == null ) return;

		String exh = cExceptionHandlerName( true );

		// Both functions are opened side by side and share the loop below, so their branches stay
		// in the same order as the raises list.
		Println( C_CLIENT, Snode.nl.concat( "static int " )
            .concat( exh )
                .concat( "( CORBA_iObject * _o, CORBA_char * _id )" ) );

		exh =  cExceptionHandlerName( false );

		Println( C_SERVER, Snode.nl.concat( "static int " )
            .concat( exh )
                .concat( "( CORBA_iObject * _o, CORBA_char * _id, void * _params )" ) );

		Println( C_CLIENT, "{" );
		Println( C_SERVER, "{" );

		final Enumeration e = raises.children.elements();
		int i = 0;

		while ( e.hasMoreElements() )
		{

			final TypeSpec n = (TypeSpec)e.nextElement();

			final String cid = n.cId();

			String s = Snode.lev2;
			// The first raised type starts the chain with if and later ones use else if, so at
			// most one branch runs per id.
			s = s.concat( String.valueOf( i > 0 ? "else if " : "if " ) );

			final String idTest = "( strcmp( _id, ".concat( String.valueOf( n.exceptionId( false ) ) )
                .concat( " ) == 0 ) " );

			// The client condition also allocates the exception into the object's environment. If
			// the allocation yields NULL the whole test fails and control moves to the next
			// branch, and finally to the else that returns -1.
			Println( C_CLIENT, s.concat( "( " )
                .concat( idTest )
                    .concat( " && " ) );

			Println( C_SERVER, s.concat( idTest ) );

			// With raises X and Y the client emits: if ( ( id matches X ) && ( ( env value =
			// X__alloc() ) != NULL ) ) { X_read(...) } else if ... for Y, else return -1, then
			// return 0.
			Println( C_CLIENT, Snode.lev3.concat( "( ( CORBA_OBJ_ENV( _o ).value = " )
                .concat( String.valueOf( cid ) )
                    .concat( "__alloc() ) != NULL ) )" ) );

			Println( C_CLIENT, Snode.lev2.concat( String.valueOf( '{' ) )
                .concat( Snode.nl )
                    .concat( Snode.lev3 )
                        .concat( String.valueOf( cid ) )
                            .concat( "_read( CORBA_DBUFF( _o ), CORBA_OBJ_ENV( _o ).value ) ;" )
                                .concat( Snode.nl )
                                    .concat( Snode.lev2 )
                                        .concat( "}" ) );

			Println( C_SERVER, Snode.lev3.concat( String.valueOf( cid ) )
                .concat( "_write( CORBA_DBUFF( _o ), _params ) ;" ) );

			i++;

		}

		// The same tail closes both functions: -1 when no branch matched, 0 after a matched
		// branch.
		final String end = Snode.lev2.concat( "else" )
            .concat( Snode.nl )
                .concat( Snode.lev3 )
                    .concat( "return -1 ;" )
                        .concat( Snode.nl )
                            .concat( Snode.nl )
                                .concat( Snode.lev2 )
                                    .concat( "return 0 ;" )
                                        .concat( Snode.nl )
                                            .concat( String.valueOf( '}' ) );

		Println( C_CLIENT, end );
		Println( C_SERVER, end );

	}

	/**
	 * Writes the C client stub to C_CLIENT and the server function '<id>_s' to C_SERVER, side by
	 * side. An inherited operation only forwards to the cId() versions.
	 */
	private void cCodeDump(	final String parent, final boolean inherited	)
	{

        String str;

		final boolean vf = isVoidFunc();
		boolean noOutput = true;

		// Opens the client body. cDump must already have printed the client function header, so
		// this method is only called at the end of cDump.
		Println( C_CLIENT, "{" );

		Println( C_SERVER, Snode.nl.concat( "void " )
            .concat( String.valueOf( cId( parent ) ) )
                .concat( "_s( CORBA_iObject * _o, CORBA_Environment * _ev )" )
                    .concat( Snode.nl )
                        .concat( String.valueOf( '{' ) ) );

		// An inherited operation's client passes its arguments to the cId() function, returning
		// its result unless void, and its server function calls the cId() _s function.
		if ( inherited )
		{

			final String me = cId();

			Print( C_CLIENT, Snode.lev2 );

			if ( !vf ) Print( C_CLIENT, "return " );

			Println( C_CLIENT, String.valueOf( me ).concat( "( _o" )
                .concat( params( Param.INOUT, IdlArgs.C, false, CLIENT_DECL ) )
                    .concat( " ) ;" ) );

			Print( C_SERVER, Snode.lev2.concat( String.valueOf( me ) )
                .concat( "_s( _o, _ev ) ;" ) );

		}
		else
		{

			// The buffer pointer _b is declared only when something will be marshalled: a return
			// value or at least one parameter.
			if ( !vf || getNumChildren() > 0 )
			{

				str = Snode.lev2
                    .concat( "CORBA_Dbuff * _b = CORBA_DBUFF( _o ) ;" );

				Println( C_CLIENT, str );

				Println( C_SERVER, str );

			}

			// Client declarations are printed before the request is started. The server's
			// declarations are built next and printed together with its decoding.
			str = cDeclareVariables( false );

			Println( C_CLIENT, str );

			String quotedName = operationName( true );

			// Starts the request with the quoted wire name. The last flag is CORBA_FALSE for
			// one-way operations, CORBA_TRUE otherwise.
			Print( C_CLIENT, Snode.lev2.concat( "CORBA_request_write( _o, " )
                .concat( String.valueOf( quotedName ) )
                    .concat( oneWay ? ", CORBA_FALSE" : ", CORBA_TRUE" )
                        .concat( " ) ;" ) );

			str = encodeDecode( true, Param.IN, IdlArgs.C, false, 2 );

			Print( C_CLIENT, str );

			// Server prologue: declarations, then exception handler registration, then decoding of
			// the IN data, in that order.
			str = cDeclareVariables( true );

			final String body = encodeDecode( false, Param.IN, IdlArgs.C, true, 2 );

            // Registers the writer handler so the server can marshal a raised user exception. The
            // client passes the reader handler to CORBA_request below.
            if ( raises != null )
				str = str.concat( Snode.nl.concat( Snode.lev2 )
                    .concat( "CORBA_set_exception_handler( _o, ( CORBA_iServerExceptionFunc )" )
                        .concat( cExceptionHandlerName( false ) )
                            .concat( " ) ;" )
                                .concat( Snode.nl ) );

			Print( C_SERVER, str.concat( body ) );

			Println( C_CLIENT, Snode.nl.concat( Snode.lev2 )
                .concat( "CORBA_request( _o, " )
                    .concat( cExceptionHandlerName( true ) )
                        .concat( " ) ;" ) );

			str = params( Param.INOUT, IdlArgs.C, false, SERVER_CALL );

			Println( C_SERVER,	Snode.nl.concat( Snode.lev2 )
                .concat( "CORBA_preImpl( _o ) ;" ) );

			// The implementation call is skipped when a system exception is already pending. Its
			// arguments use the server call modifiers from params in SERVER_CALL mode.
			Println( C_SERVER, Snode.lev2.concat(
				"if ( ! CORBA_check_sys_exception( _o ) )" ) );
			Println( C_SERVER, Snode.lev3.concat( vf ? "" : "_er_rtn = " )
                .concat( String.valueOf( cId( parent ) ) )
                    .concat( "( _o" )
                        .concat( str )
                            .concat( " ) ;" ) );

			Println( C_SERVER,	Snode.lev2.concat( "CORBA_postImpl( _o ) ;" ) );

			// One-way operations get no reply: the client decodes nothing and the server writes no
			// reply. The client still calls CORBA_set_env in both branches.
			if ( !oneWay )
			{

				str = encodeDecode( false, Param.OUT, IdlArgs.C, false, 2 );

				Print( C_CLIENT, str );

				Println( C_CLIENT, Snode.nl.concat( Snode.lev2 )
                    .concat( "CORBA_set_env( _o, _ev ) ;" ) );

				if ( !vf ) Println( C_CLIENT, Snode.nl.concat( Snode.lev2 )
                    .concat( "return _er_rtn ;" ) );

				Println( C_SERVER, Snode.lev2.concat( "CORBA_Reply_Write( _o ) ;" ) );

				str = encodeDecode( true, Param.OUT, IdlArgs.C, true, 3 );

				// noOutput decides whether the server wraps its output encoding in a test that
				// skips it when an exception is set on the object. With no output text, neither
				// the test nor its closing brace is emitted.
				noOutput = str.equals(  "" );

				if ( !noOutput )
				{

					Print( C_SERVER, Snode.lev2.concat( "if ( ! CORBA_exceptionOnObj( _o ) ) " )
                        .concat( Snode.nl )
                            .concat( Snode.lev2 )
                                .concat( String.valueOf( '{' ) ) );

				}

				Print( C_SERVER, str );

			}
			else
				Println( C_CLIENT, Snode.nl.concat( Snode.lev2 )
                    .concat( "CORBA_set_env( _o, _ev ) ;" ) );


			// The out-pass releases are placed before the closing brace, so they run only inside
			// the no-exception block when there is output. The remaining releases always run.
			str = cReleaseVariables( true );

			if ( !noOutput )
			{
				str = str.concat( Snode.nl.concat( Snode.lev2 )
                    .concat( String.valueOf( '}' ) ) );
			}

			str = str.concat( String.valueOf( cReleaseVariables( false )));

			Print( C_SERVER, str );

		}

		Println( C_CLIENT, "}" );
		Println( C_SERVER, Snode.nl.concat( String.valueOf( '}' ) ) );
	}

	/**
	 * Prints a C skeleton body on C_SKEL that marks each parameter as used, sets a NO_IMPLEMENT
	 * system exception and, for non-void operations, returns an _er_rtn initialized by allocate().
	 */
	private void cDumpSkeleton()
	{

		String vars = "";
		String ret = "";

		if ( !isVoidFunc() )
		{
			vars = vars.concat( Snode.lev2.concat( String.valueOf( typeSpec.returnType( IdlArgs.C ) ) )
                .concat( " _er_rtn " )
                    .concat( String.valueOf( typeSpec.allocate() ) )
                        .concat( " ;" )
                            .concat( Snode.nl ) );

			ret = Snode.lev2.concat( "return _er_rtn ;" )
                .concat( Snode.nl );

		}

		// SERVER_SKEL mode yields ( void ) statement lines, not an argument list, so they can go
		// straight into the body.
		String op = params( Param.INOUT, IdlArgs.C, false, SERVER_SKEL );

		op = op.concat( Snode.lev2
            .concat( "/* remove the next line when implemented */" )
                .concat( Snode.nl ) );

		op = op.concat( Snode.lev2
            .concat( "CORBA_BOA_set_exception( _o, _ev, CORBA_SYSTEM_EXCEPTION, ex_CORBA_NO_IMPLEMENT, NULL ) ;" )
                .concat( Snode.nl ) );

		Println( C_SKEL, String.valueOf( '{' ).concat( Snode.nl )
            .concat( vars )
                .concat( op )
                    .concat( ret )
                        .concat( String.valueOf( '}' ) )
                            .concat( Snode.nl ) );

	}

	/**
	 * Writes the declaration to C_HDR, C_CLIENT and C_SKEL (C_IHDR is skipped, and an inherited
	 * operation also skips C_SKEL), plus the skeleton on C_SKEL, then the stub code. Exception
	 * handlers are emitted only for non-inherited operations, the same case in which cCodeDump
	 * refers to them.
	 */
	public void cDump( 	final String parent, final boolean inherited 	)
	{

		int stream = 0;
		int type;
		int i;
		String fType;
		String fName;

		if ( !inherited ) cExceptionHandler();

		// One pass per output stream: 0 is the C header, 1 the client file, 2 the internal header,
		// 3 the skeleton file. Streams 0 and 1 get client-style declarations and 3 gets the server
		// style.
		for ( i = 0; i < 4; i++ )
		{

			type = CLIENT_DECL;

			switch ( i )
			{

				case 0:
					stream = C_HDR;
					break;

				case 1:
					stream = C_CLIENT;
					break;

				// The continue skips all output for C_IHDR. Because of that, hdr below is true
				// only on C_HDR.
				case 2:
					stream = C_IHDR;
					type = SERVER_DECL;
					continue;

				case 3:
					stream = C_SKEL;
					type = SERVER_DECL;
					break;

			}

			// Inherited operations get no skeleton on C_SKEL.
			if ( !inherited || stream != C_SKEL )
			{

				fType = "";
				fName = "";

				boolean hdr = ( ( stream == C_HDR ) || ( stream == C_IHDR ) );

				// genFixed runs only for C_HDR, so once per call.
				if ( hdr && ( stream == C_HDR ) ) genFixed();

				// Builds the C prototype, for example <return type> <cId(parent)>( <parent> _o,
				// <params> ), which cfuncDEF formats differently for headers and for definitions.
				fType = String.valueOf( typeSpec.returnType( IdlArgs.C ) )
                    .concat( " " );
				fName = cId( parent );

				fName = String.valueOf( fName ).concat( "( "
                    .concat( String.valueOf( parent ) )
                        .concat( " _o" ) );

				fName = fName.concat( params( Param.INOUT, IdlArgs.C, true, type )
                    .concat( " )" ) );

				Println( stream, Snode.nl.concat( String.valueOf(
                    cfuncDEF( fType, fName, hdr ) ) ) );

				// The skeleton body goes right after its header on C_SKEL. Inherited operations
				// never reach this point.
				if ( stream == C_SKEL )
				{

					cDumpSkeleton();
				}

			}

		} // end stream loop

		// Runs after the loop so the client function header printed at i == 1 precedes the body
		// cCodeDump writes.
		cCodeDump( parent, inherited );

	}

	/**
	 * Appends to clientAfter the close of the client try and a catch for
	 * CORBA::UnknownUserException. For each raised type, the catch compares the exception's id
	 * with the repository id, reads the exception from _er_is and calls _raise() on it.
	 */
	private void cppRaises( final org.omg.CORBA.StringHolder clientAfter )
	{

		String s = Snode.lev2.concat( "}" )
            .concat( Snode.nl )
                .concat( Snode.lev2 )
                    .concat( "catch ( CORBA::UnknownUserException & e )" )
                        .concat( Snode.nl )
                            .concat( Snode.lev2 )
                                .concat( "{" )
                                    .concat( Snode.nl )
                                        .concat( Snode.lev3 )
                                            .concat( "char * id = e.id() ;" )
                                                .concat( Snode.nl )
                                                    .concat( Snode.nl );

		// Each raised type gets its own if block. The repository id is inserted unquoted, so it is
		// taken to be already a C++ string literal.
		final Enumeration e = raises.children.elements();

		while ( e.hasMoreElements() )
		{

			final TypeRef n = (TypeRef)e.nextElement();
			final TypeSpec t = n.type();

			final String rid = n.type().repositoryId();

			s = s.concat( Snode.lev3.concat( "if ( strcmp( id, " )
                .concat( String.valueOf( rid ) )
                    .concat( " ) == 0 )" )
                        .concat( Snode.nl )
                            .concat( Snode.lev3 )
                                .concat( "{" )
                                    .concat( Snode.nl )
                                        .concat( Snode.lev4 )
                                            .concat( String.valueOf( t.cppTypeId() ) )
                                                .concat( " _e ;" )
                                                    .concat( Snode.nl )
                                                        .concat( Snode.lev4 )
                                                            .concat( "_er_is >> _e ;" )
                                                                .concat( Snode.nl )
                                                                    .concat( Snode.lev4 )
                                                                        .concat( "_e._raise() ;" )
                                                                            .concat( Snode.nl )
                                                                                .concat( Snode.lev3 )
                                                                                    .concat( "}" )
                                                                                        .concat( Snode.nl ) );

		}

		s = s.concat( Snode.lev2.concat( "}" )
            .concat( Snode.nl ) );

		clientAfter.value = String.valueOf( clientAfter.value )
            .concat( s );

	}

/**
 * Emits one catch per raised type for the server. Each catch sends a user exception reply through
 * a new request and writes the exception to _er_os. The C id names the caught variable, since a
 * scoped C++ type id is no identifier. raises must be non-null.
 */
private String cppServerExceptions()
{
	// Each catch sets up a new request for a user exception reply and writes the caught exception
	// to _er_os. The var naming it is the type's C id.
	String s = "";
	final Enumeration e = raises.children.elements();

	while ( e.hasMoreElements() )
	{

		final TypeRef n = (TypeRef)e.nextElement();

		final String cppType = n.type().cppTypeId();
		final String var = n.type().cId();

		s = s.concat( Snode.lev2.concat( "catch ( " )
			.concat( String.valueOf( cppType ) )
				.concat( " & _er_" )
					.concat( var )
						.concat( " )" )
							.concat( Snode.nl )
								.concat( Snode.lev2 )
									.concat( "{" )
										.concat( Snode.nl )
											.concat( Snode.lev3 )
												.concat( "CORBA::Request * _er_req = _request( " )
													.concat( String.valueOf( operationName( true ) ) )
														.concat( " ) ;" )
															.concat( Snode.nl )
																.concat( Snode.lev3 )
																	.concat( "_er_req->userException( _er_os, _er_" )
																		.concat( var )
																			.concat( " ) ;" )
																				.concat( Snode.nl )
																					.concat( Snode.lev3 )
																						.concat( "_er_os << _er_" )
																							.concat( var )
																								.concat( " ;" )
																									.concat( Snode.nl )
																										.concat( Snode.lev2 )
																											.concat( "}" )
																												.concat( Snode.nl ) );


	}

	return s;

	}

/**
 * Builds the C++ exception specification for the POA pure virtual. For raises A and B it yields "
 * throw( CORBA::SystemException, <A full id>, <B full id> )"; with none it is " throw(
 * CORBA::SystemException )".
 */
private String cppServerThrows()
{

	String chucks = " throw( CORBA::SystemException";

	if ( raises != null )
	{

		final Enumeration e = raises.children.elements();

		while ( e.hasMoreElements() )
		{

			final TypeRef n = (TypeRef)e.nextElement();

			chucks = (String.valueOf( chucks ).concat( String.valueOf(
                ", " ) ).concat( String.valueOf(
                n.type().cppFullId() ) )) ;

		}
	}

	return (String.valueOf( chucks ).concat(
        String.valueOf( " )" ) ) );

}

	/**
	 * Writes the C++ client stub to C_CLIENT, the POA dispatch function to C_SERVER and the
	 * declaration to the default stream. It also appends the pure virtual, the private dispatch
	 * declaration and the strcmp dispatch line to the three holders. Always returns "".
	 */
	public String cppDump( final int level, final org.omg.CORBA.StringHolder serverPOApublic, final org.omg.CORBA.StringHolder serverPOAprivate,
		final org.omg.CORBA.StringHolder serverDispatch )
	{

		// fid is the qualified name used in the client definition (hdr), while id is the bare name
		// used in the class declaration (fnc) and the dispatch call.
		final String fid = cppFullId();
		final String id = cppId();

		final String tid = typeSpec.cppTypeId();
		String rt = "";

		String s;

		String ptrDeref = "";
		String fixedDeref = "";

		final String prefix = Snode.pfx( level );
		// fnc becomes the class declaration: "virtual T mod id( params )", later ended with " ;"
		// for the default stream and with the throw clause plus " = 0 ;" for the POA.
		String fnc = String.valueOf( prefix ).concat( "virtual " )
            .concat( String.valueOf( tid ) );

		final org.omg.CORBA.StringHolder clientBefore = new org.omg.CORBA.StringHolder( "" );
		final org.omg.CORBA.StringHolder clientAfter = new org.omg.CORBA.StringHolder( "" );
		final org.omg.CORBA.StringHolder serverBefore = new org.omg.CORBA.StringHolder( "" );
		final org.omg.CORBA.StringHolder serverAfter = new org.omg.CORBA.StringHolder( "" );
		final org.omg.CORBA.StringHolder serverCall = new org.omg.CORBA.StringHolder( "" );
		final org.omg.CORBA.StringHolder serverFree = new org.omg.CORBA.StringHolder( "" );

		// rtnMod chooses how the return value is passed: Snode.cppMod turns it into the modifier
		// text, and later tests choose a pointer dereference or an allocation.
		final int rtnMod = typeSpec.cppReturnMod();

		s = String.valueOf( Snode.cppMod( rtnMod ) ).concat( " " );

		fnc = fnc.concat( s.concat( String.valueOf( id ) ) );

		String hdr = String.valueOf( tid ).concat( s )
            .concat( String.valueOf( fid ) );

		String dispatch = id;

		// in and out count parameters in each direction. They decide which streams are declared:
		// the client writes inputs to _er_os and reads outputs from _er_is, while the server does
		// the reverse.
		int in = 0;
		int out = 0;

		final boolean isRtnVal = !isVoidFunc();
		final boolean handleExceptions = ( raises != null );

		s = Snode.lev2.concat( "try" )
            .concat( Snode.nl )
                .concat( Snode.lev2 )
                    .concat( "{" )
                        .concat( Snode.nl );

		if ( handleExceptions )
			serverBefore.value = String.valueOf( serverBefore.value ).concat( s );

		// With exceptions, server statements sit one level deeper inside the try.
		int lev = handleExceptions ? 3 : 2;

		final String pfxs = Snode.pfx( lev );

		if ( isRtnVal )
		{

			// The client allocates _er_rtn before opening its try, so the return statement placed
			// after the catch can still refer to it.
			clientBefore.value = String.valueOf( clientBefore.value )
                .concat( Snode.lev2.concat( String.valueOf(
                    typeSpec.cppAlloc( "_er_rtn", Param.RETURN, false ) ) ) );

			serverBefore.value = String.valueOf( serverBefore.value )
                .concat( String.valueOf( pfxs ).concat( String.valueOf(
                    typeSpec.cppAlloc( "_er_rtn", Param.RETURN, true ) ) ) );

			rt = typeSpec.cppTypeId();

			// rtnMod MOD_PTR returns through a pointer, so writes and reads go through '*_er_rtn'.
			// Fixed types add another '*' on read and return.
			if ( rtnMod == MOD_PTR ) ptrDeref = "*";
			if ( typeSpec.isFixed() ) fixedDeref = "*";

			serverFree.value = String.valueOf( serverFree.value )
                .concat( String.valueOf( typeSpec.cppServerFree( pfxs, "_er_rtn", Param.RETURN ) ) );

		}

		if ( handleExceptions )
			clientBefore.value = String.valueOf( clientBefore.value )
                .concat( Snode.nl.concat( s ) );

		s = "";

		if ( children != null )
		{

			final Enumeration e = children.elements();
			int i = 0;
			String tmp;

			while ( e.hasMoreElements() )
			{
				// Cleared before each parameter, so the dispatch call gets only that parameter's
				// server call text.
				serverCall.value = "";
				if ( i == 0 )
				{

					s = s.concat( String.valueOf( "( " ) );
					dispatch = dispatch.concat( String.valueOf(
                        "( " ) );

				}
				else
				{

					s = s.concat( String.valueOf( ", " ) );
					dispatch = dispatch.concat( String.valueOf(
                        ", " ) );

				}

				final Param p = (Param)e.nextElement();

				if ( p.isIn() ) in++;
				if ( p.isOut() ) out++;

				// Each Param appends its own client, server and free text to the shared holders
				// and returns its declaration text for the signature. Their order in the holders
				// follows parameter order.
				tmp = p.cppDump(
					clientBefore,
					clientAfter,
					serverBefore,
					serverAfter,
					serverCall,
					serverFree,
					handleExceptions );

				s = s.concat( String.valueOf( tmp ) );
				dispatch =  dispatch.concat( String.valueOf(
                    serverCall.value ) );

				i++;
			}
			s = s.concat( String.valueOf( " )" ) );
			dispatch =	dispatch.concat( String.valueOf( " )" ) );

		}
		else
		{

			s = s.concat( String.valueOf( "()" ) );
			dispatch = dispatch.concat( String.valueOf(
                "()" ) );

		}

		fnc = fnc.concat( String.valueOf( s ) );
		hdr = hdr.concat( String.valueOf( s ) );

		// The return value counts as one more output. The server stores the call result in _er_rtn
		// and writes it to _er_os, dereferenced with * when returned by pointer.
		if ( isRtnVal )
		{

			out++;
			dispatch = "_er_rtn = ".concat( String.valueOf( dispatch ) );

			serverBefore.value = String.valueOf( serverBefore.value )
                .concat( String.valueOf( pfxs ).concat( dispatch )
                    .concat( " ;" )
                        .concat( Snode.nl )
                            .concat( String.valueOf( typeSpec.cppWriteOut( typeSpec,
                                ptrDeref.concat( "_er_rtn" ), lev ) ) ) );

		}
		else
		{

			serverBefore.value = String.valueOf( serverBefore.value )
                .concat( String.valueOf( pfxs ).concat( String.valueOf( dispatch ) )
                    .concat( " ;" )
                        .concat( Snode.nl ) );

		}

		// A raised exception is read from _er_is on the client and written to _er_os on the
		// server, so it counts as an output too.
		if ( handleExceptions ) out++;

		// Client body start. The request is created with the wire name, and with CORBA::FALSE
		// added for one-way operations.
		s = Snode.nl.concat( "{" )
            .concat( Snode.nl )
                .concat( Snode.lev2 )
                    .concat( "CORBA::Request & _er_req = create_request( " )
                        .concat( String.valueOf( operationName( true ) ) );

		if (isOneWay())
			s = s.concat(String.valueOf(
                ", CORBA::FALSE"));

		s = s.concat( " ) ;".concat( Snode.nl ) );

		// Example: a void operation with one IN parameter and no raises has in = 1 and out = 0, so
		// the client declares only _er_os and the server only _er_is.
		if ( in > 0 )
			s = s.concat( Snode.lev2
                .concat( "CORBA::Ostream & _er_os = os() ; " )
                    .concat( Snode.nl ) );
		if ( out > 0 )
			s = s.concat( Snode.lev2
                .concat( "CORBA::Istream & _er_is = is() ; " )
                    .concat( Snode.nl ) );

		// invoke is placed after every input write that the parameters appended to clientBefore.
		clientBefore.value = String.valueOf( clientBefore.value )
            .concat( String.valueOf( pfxs ).concat( "_er_req.invoke() ;" )
                .concat( Snode.nl ) );

		if ( isRtnVal )
		{
			// A pointer return is created with new before reading, and an array slice pointer with
			// <type>_alloc(). Other kinds are already allocated by cppAlloc.
			if ( rtnMod == MOD_PTR )
				clientBefore.value = String.valueOf( clientBefore.value )
                    .concat( String.valueOf( pfxs ).concat( "_er_rtn = new " )
                        .concat( String.valueOf( rt ) )
                            .concat( "() ;" )
                                .concat( Snode.nl ) );

			else
				if ( rtnMod == MOD_ARRAY_SLICE_PTR )

					clientBefore.value = String.valueOf( clientBefore.value )
                        .concat( String.valueOf( pfxs ).concat( "_er_rtn = " )
                            .concat( String.valueOf( rt ) )
                                .concat( "_alloc() ;" )
                                    .concat( Snode.nl ) );

			// The read goes through ptrDeref and fixedDeref, giving for example **_er_rtn for a
			// fixed type returned by pointer.
			clientBefore.value = String.valueOf( clientBefore.value )
                .concat( String.valueOf( typeSpec.cppReadIn( typeSpec,
                    ptrDeref.concat( fixedDeref ).concat( "_er_rtn" ), lev ) ) );

		} // end if

		// The catch text from cppRaises goes before the return, so a user exception is raised
		// before the function returns.
		if (raises != null)
			cppRaises( clientAfter);

		if (isRtnVal)
        {
			clientAfter.value = String.valueOf( clientAfter.value )
                .concat( Snode.lev2.concat( "return " )
                    .concat( fixedDeref )
                        .concat( "_er_rtn ;" )
                            .concat( Snode.nl ) );
        }

		// Writes the whole client definition: qualified signature, request setup, clientBefore
		// (inputs, invoke, reads) and clientAfter (outputs, catch, return).
		Println( C_CLIENT, hdr.concat( s )
            .concat( Snode.nl )
                .concat( String.valueOf( clientBefore.value ) )
                    .concat( String.valueOf( clientAfter.value ) )
                        .concat( "}" )
                            .concat( Snode.nl ) );

		final String op = operationName(false);

		// dispatch is reused for the private declaration "int _<wire name>()", which is added to
		// serverPOAprivate below.
		dispatch = "int _".concat( String.valueOf( op ) )
            .concat( "()" );

		// One dispatch line per operation, appended in call order, compares the incoming operation
		// name with the wire name and returns the private function's result.
		serverDispatch.value = String.valueOf( serverDispatch.value )
            .concat( Snode.lev2.concat( "if  ( strcmp( operation, \"" )
                .concat( String.valueOf( op ) )
                    .concat( "\" ) == 0 )" )
                        .concat( Snode.nl )
                            .concat( Snode.lev3 )
                                .concat( "return _" )
                                    .concat( String.valueOf( op ) )
                                        .concat( "() ; " )
                                            .concat( Snode.nl )
                                                .concat( Snode.nl ) );

		// The parent node must be an Interface, since the cast supplies the POA class name used to
		// qualify the dispatch function.
		final String POA_fid = ((Interface)getParent()).cpp_POA_name(true);

		s = "int ".concat( String.valueOf( POA_fid ) )
            .concat( "::_" )
                .concat( String.valueOf( op ) )
                    .concat( "()" )
                        .concat( Snode.nl )
                            .concat( "{" )
                                .concat( Snode.nl );

		serverPOAprivate.value = String.valueOf( serverPOAprivate.value )
            .concat( String.valueOf( prefix ).concat( dispatch )
                .concat( " ;" )
                    .concat( Snode.nl ) );

		if ( in > 0 )
			s = s.concat( Snode.lev2
                .concat( "CORBA::Istream & _er_is = is() ; " )
                    .concat( Snode.nl ) );
		if ( out > 0 )
			s = s.concat( Snode.lev2
                .concat( "CORBA::Ostream & _er_os = os() ; " )
                    .concat( Snode.nl ) );

		// Server body: stream declarations, then the call and output writes in serverBefore and
		// serverAfter, then the frees in serverFree. With raises, all of this sits inside the try
		// opened at the start of serverBefore.
		Print( C_SERVER, s.concat( Snode.nl )
            .concat( String.valueOf( serverBefore.value ) )
                .concat( String.valueOf( serverAfter.value ) )
                    .concat( String.valueOf( serverFree.value ) ) );

		// Closes the server try and appends one catch per raised type, so this must follow the
		// body print.
		if ( handleExceptions )
			Println( C_SERVER, Snode.lev2.concat( "}" )
                .concat( Snode.nl )
                    .concat( cppServerExceptions() ) );

		Println( C_SERVER, Snode.nl.concat( Snode.lev2 )
            .concat( "return 0 ;" )
                .concat( Snode.nl )
                    .concat( "}" )
                        .concat( Snode.nl ) );

		// The plain declaration goes to the default stream, and the POA public holder gets the
		// pure virtual form with the throw specification.
		println( fnc.concat( " ;" ) );

		serverPOApublic.value = String.valueOf( serverPOApublic.value )
            .concat( fnc.concat( cppServerThrows() )
                .concat( " = 0 ;" )
                    .concat( Snode.nl ) );

		// All output has already gone to streams and holders, so the return value carries nothing.
		return "";

	}

}
