/**
 * Command-line entry point that builds a parser on standard input or on an IDL file and runs it.
 * main checks the arguments with IdlArgs and picks the input source. It then calls init with those
 * arguments before start, so the settings are in place when processing begins. Only the
 * file-stream constructor also gives the parser a name. stripToken turns a token description into
 * readable text.
 */
public class idl extends OdlIdl {

    public static void main(String[] args) {
        String  idlP = null;
        idl     parser = null;

        // Parse the command line arguments.
        IdlArgs cmdArgs = new IdlArgs(args);
        // Any argument error prints usage with code 1 and ends main before any input is opened.
        if (cmdArgs.errors != 0) {
            cmdArgs.usage(1);
            return;
        }

        if (cmdArgs.ipFile == null) {
            System.err.println("Reading from stdin");
            cmdArgs.ipFile = "stdin";
            parser = new idl(System.in);
        } else {
            // Without an .idl extension, try the name with ".idl" first, then as given.
            int num = 1;
            // For "foo", num becomes 2, so foo.idl is tried first and then foo; for "foo.idl",
            // only that name is tried.
            if (cmdArgs.ipFile.endsWith(".idl") == false) {
                idlP = cmdArgs.ipFile + ".idl";
                num = 2;
            }
            else {
                idlP = cmdArgs.ipFile;
            }

            String msg = "Can't find ";
            for (int i = 0; i < num; i++) {
                if (i > 0) {
                    idlP = cmdArgs.ipFile;
                }
                try {
                    parser = new idl(new java.io.FileInputStream(idlP), "IDL-F");
                    // Records the name that actually opened, so the processing message shows it.
                    cmdArgs.ipFile = idlP;
                    break;
                }
                catch(java.io.FileNotFoundException e) {
                    if (i == 0) {
                        msg = msg + idlP;
                    }
                    else {
                        msg = msg + " or " + idlP;
                    }
                    // Only after the last candidate fails is the built-up message, such as "Can't
                    // find foo.idl or foo", printed, and the process exits with status 1.
                    if (i == num - 1) {
                        System.err.println(msg);
                        System.exit(1);
                    }
                }
            }
        }

        cmdArgs.usage(0);
        System.err.println("\nProcessing file " + cmdArgs.ipFile);

        // Set up the argument settings and process the file
        parser.init(cmdArgs);
        parser.start();
    }

    idl(java.io.InputStream is) {
        super(is);
    }

    idl(java.io.FileInputStream fs, String name) {
        super(fs);
        setName(name);
    }

    private String stripToken(String s) {
        // Drop the last four characters, then unwrap "<NAME>" token kinds into readable text.
        s = s.substring(0, s.length() - 4);
        // s needs at least five characters, or substring or charAt throws; for example
        // "<STRING>abcd" is cut to "<STRING>" and then becomes "string constant".
        if (s.charAt(0) == '<' && s.charAt(s.length() - 1) == '>') {
            s = s.substring(1, s.length() - 1);
            if (s.compareTo("DECIMALINT") == 0) {
                s = "decimal constant";
            }
            else if (s.compareTo("OCTALINT") == 0) {
                s = "octal constant";
            }
            else if (s.compareTo("HEXADECIMALINT") == 0) {
                s = "hexadecimal constant";
            }
            else if (s.compareTo("FLOATONE") == 0) {
                s = "floating point constant";
            }
            else if (s.compareTo("FLOATTWO") == 0) {
                s = "";
            }
            else if (s.compareTo("STRING") == 0) {
                s = "string constant";
            }
            else if (s.compareTo("CHARACTER") == 0) {
                s = "character constant";
            }
        }
        // A bracketed name not listed above comes back without its brackets, while unbracketed
        // text comes back with only its last four characters removed.
        return s;
    }
}
