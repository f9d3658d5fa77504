/*
 * Wraps an Snode so Java source files can be generated for it: the constructor takes the node's
 * Java id, package and global imports, and turns the package into a directory path. openFile
 * resolves and creates the output directory, opens a numbered output stream through the parser,
 * writes the banner, package line and imports, and registers the file's relative name. The
 * makeHolder variants write a complete Streamable holder class on the JAVA_HOLDER stream and close
 * it. makeHelper opens the JAVA_HELPER stream but leaves it open and returns unterminated class
 * text, so the caller writes the rest of that class.
 */
import java.io.File;

public class JavaComponent extends Snode
{
	String pkg ;
	String javaImports ;
	String path ;
	Snode component ;

	JavaComponent( Snode node )
	{
		super( node.javaId() ) ;
		component = node ;
		pkg = path = "" ;
		initializePkg() ;
	}

	private void initializePkg()
	{
		// Only the first character of the platform separator is used; with '/' a package "a.b"
		// becomes the path "a/b".
		char dirSep = System.getProperty("file.separator").charAt(0) ;
		
		pkg = component.javaPackage() ;
		javaImports = component.findGlobalModule().javaGetImports() ;
		// A null package becomes the default package, which gives an empty path and no package
		// line in openFile.
		if( pkg == null ) pkg = "" ;
		path = pkg.replace( '.', dirSep ) ;
	}

	/* Opens output stream n on <pre><id><suff>.java inside the package directory,
	 * writes banner, package line and imports, and registers the file. */
	public void openFile( int n, String pre, String suff )
	{
		IdlArgs args = args() ;
		
		String name = pre + getId() + suff ;
		String fname = name + ".java", dir ;

		// Without an output directory the package path is used, or "." for the default package.
		// Otherwise the package path goes under opDir, so opDir "out" with path "a/b" gives
		// "out/a/b".
		if( args.opDir.equals( "" ) )	dir = path.equals( "" ) ? "." : path ;
		else
		{
			dir = args.opDir ;
			if( !path.equals( "" ) ) dir = dir +  args.dirSep + path ;
		}
		File file = new File( dir, fname ) ;
		File dirFile = new File( dir ) ;
		String errMess = "can't create directory " + dir ;
		// A plain file at the directory path is fatal, and so is a failed mkdirs. Both exit the
		// process with -2 before any stream is opened.
		if( dirFile.isFile() )
		{
			System.err.println( errMess + " - " + "a file of this name already exists" ) ;
			System.exit( -2 ) ;
		}
		else if( !dirFile.isDirectory() && !dirFile.mkdirs() )
		{
			System.err.println( errMess ) ; System.exit( -2 ) ;
		}
		
		getParser().openOutput( n, file ) ;
		Print( n, args.banner( fname ) ) ;
		if( !pkg.equals( "" ) ) Println( n, "package " + pkg + " ;" +nl );
		Print( n, importString( name ) );
		String fname2 = file.getName() ;
		// Builds the prefix the file is registered under: "." gives "", "./gen" drops its leading
		// "./" to give "gen/", and any other dir just gets a trailing separator.
		String rdir = dir.equals(".") ? "" :
		(dir.startsWith( "." + args.dirSep )? dir.substring( 2 ) + args.dirSep :
			dir + args.dirSep ) ;

		args().addFile( rdir + fname2 ) ;
	}

	/* The global imports, minus any import of the class being generated. */
	private String importString( String name )
	{
		String text = "import " + name + " ;" +nl ;
		// Only the first exact match of "import <name> ;" plus newline is removed, so a file never
		// imports its own class.
		int i = javaImports.indexOf( text ) ;
		
		if( i == -1 )	return javaImports ;
		else return javaImports.substring( 0, i ) +
				javaImports.substring( i + text.length() ) ;
	}

	public void openFile( int n )  { openFile( n, "","" ) ; }

	/**
	 * hname is the generated class name, t is the Java type of the value field, and rd and wr are
	 * the statements placed in the _read and _write bodies.
	 */
	private void makeHolder( String hname, String t, String rd, String wr )
	{
		// Holders are written on stream JAVA_HOLDER and closed here; helpers use JAVA_HELPER.
		int n = JAVA_HOLDER ;
		
		openFile( n, "", "Holder" ) ;
		String set = "public class " + hname + " implements " + CORBA_PKG
				+ ".portable.Streamable" + nl + '{' + nl ;
		set += lev2+"public "+t+" value ;" +nl ;
		set += lev2+"public "+hname+"() {}" +nl ;
		set += lev2+"public "+hname+"( "+t+" initial ) { value = initial ; }" +nl ;
		Println( n, set ) ;
		Println( n, lev2+"public void _read( "
				+CORBA_PKG+".portable.InputStream _er_input )" +nl +lev2+'{' ) ;
		Println( n, lev3+rd + nl+lev2+'}'+nl ) ;
		Println( n, lev2+"public void _write( "+CORBA_PKG
				+".portable.OutputStream _er_output )" +nl +lev2+'{' ) ;
		Println( n, lev3+wr + nl+lev2+'}'+nl ) ;
		Println( n, lev2+"public "+CORBA_PKG+".TypeCode _type() { return null ; }" ) ;
		Println( n, '}' ) ;
		closeOutput( n ) ;
	}
	
	public void makeHolder( TypeSpec t, TypeSpec g )
	{
		String type = g.javaTypeId( true ) ;
		String hname = t.javaHolderName( false ) ;
		TypeSpec chk = t ;
		
		// For arrays, the array suffix is appended to the field type and marshalling code comes
		// from t. Otherwise it comes from g.
		if ( t.isArray() )	{	type += t.javaArrayDecl( false ) ; chk = t ; }
		else chk = g ;
		String rd = chk.javaMarshal( false, "", "value" ) ;
		String wr = chk.javaMarshal( true, "", "value" ) ;
		makeHolder( hname, type, rd, wr ) ;
	}
	
	public void makeSequenceHolder( Snode seqSym, TypeSpec g )
	{
		String type = g.javaTypeId( true ) ;
		String hname = seqSym.javaId()+"Holder" ;
		TypeSpec chk = g ;
	
		if ( seqSym.isArray() )
			{	type += seqSym.javaArrayDecl( false ) ; chk = (TypeSpec)seqSym ; }
		// Marshalling is delegated to the generated <id>Helper class rather than produced inline.
		String rd = " value = "+seqSym.javaId() + "Helper.read( _er_input ) ;" ;
		String wr = seqSym.javaId() + "Helper.write( _er_output, value ) ;" ;
		makeHolder( hname, type, rd, wr ) ;
	}

	/* Opens the Helper file and returns the start of its class body. */
	public String makeHelper( Snode t, TypeSpec g )
	{
		String type = g.javaTypeId( true ) ;
		String hname = t.javaId()+"Helper" ;
		String set ;
		int n = JAVA_HELPER ;
		
		// Array types get their declarator suffix, so insert and extract use the full array type.
		if ( t.isArray() ) type += t.javaArrayDecl( false ) ;
		openFile( n, "", "Helper" ) ;
		set = "public class "+hname + nl +'{' +nl ;

		set += lev2+"private static "+CORBA_PKG+".ORB _er_orb() { return "+CORBA_PKG
				+".ORB.init() ; }" +nl ;
		set += lev2+"public static void insert( "+CORBA_PKG+".Any any, "+type+" value )"
				+nl +lev2+'{' +nl +lev3+CORBA_PKG
				+".portable.OutputStream out = any.create_output_stream() ;" +nl
				+lev3+"write( out, value ) ;" +nl +lev3+"any.read_value( out.create_input_stream(), type()"
				+" ) ;" +nl +lev2+'}' +nl +nl ;
		set += lev2+"public static "+type+" extract( "+CORBA_PKG
				+".Any any )" +nl +lev2+'{' +nl +lev3+"if ( ! any.type().equal( type() ) )" +nl +lev4
				+"throw new org.omg.CORBA.BAD_TYPECODE() ;" +nl +nl +lev3+"return read( any.create_input_stream()"
				+" ) ;" +nl +lev2+'}' +nl +nl ;
		// The result of repositoryId() is pasted verbatim as the return expression, so it must
		// already be valid Java text such as a quoted literal.
		set += lev2+"public static String id() { return "+t.repositoryId()+" ; }" +nl +nl ;
		set += lev2+"private static "+CORBA_PKG+".TypeCode _er_type = null ;" +nl ;

		return( set ) ;
	}
}
