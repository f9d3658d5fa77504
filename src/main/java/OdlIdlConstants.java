/**
 * Token kinds of the IDL grammar, as the token manager numbers them, and their images for
 * messages.
 */
public interface OdlIdlConstants {

  /**
   * Each kind's value is also the index of its image in tokenImage, so a constant and its entry
   * there must stay at the same position. ParseException checks for kind 0 and prints <EOF> rather
   * than the token's image.
   */
  int EOF = 0;
  int SEMI = 1;
  int MODULE = 2;
  int LBRACE = 3;
  int RBRACE = 4;
  /**
   * The boolean literal keywords are spelled in capitals, as their images "TRUE" and "FALSE" show.
   */
  int INTERFACE = 5;
  int COLON = 6;
  int COMMA = 7;
  int SCOPE = 8;
  int CONST = 9;
  int EQUALS = 10;
  int LPAREN = 11;
  int RPAREN = 12;
  int TRUE = 13;
  int FALSE = 14;
  int TYPEDEF = 15;
  int FLOAT = 16;
  int LONG = 17;
  int DOUBLE = 18;
  int SHORT = 19;
  int UNSIGNED = 20;
  int CHAR = 21;
  int WCHAR = 22;
  int BOOLEAN = 23;
  int OCTET = 24;
  int ANY = 25;
  int OBJECT = 26;
  int STRUCT = 27;
  int UNION = 28;
  int SWITCH = 29;
  int CASE = 30;
  int DEFAULT = 31;
  int ENUM = 32;
  int SEQUENCE = 33;
  /**
   * LT sits among the keywords at 34, while GT sits among the operators at 60.
   */
  int LT = 34;
  int STRINGTYPE = 35;
  int WSTRINGTYPE = 36;
  int LBRACKET = 37;
  int RBRACKET = 38;
  int READONLY = 39;
  int ATTRIBUTE = 40;
  int EXCEPTION = 41;
  int ONEWAY = 42;
  int VOID = 43;
  int IN = 44;
  int OUT = 45;
  int INOUT = 46;
  int RAISES = 47;
  int CONTEXT = 48;
  int FIXED = 49;
  /**
   * Kinds 50 to 55 have no constant here; their images are a space, a tab, a newline, two comments
   * and a line marker. That is why IDENTIFIER is 56, and tokenImage[56] is "<IDENTIFIER>".
   */
  int IDENTIFIER = 56;
  /**
   * Kinds 57 to 59 have the image "<unused>" and no constant, so the operators start at 60.
   */
  int GT = 60;
  int PLUS = 61;
  int MINUS = 62;
  int STAR = 63;
  int SLASH = 64;
  int PERCENT = 65;
  int AMPERSAND = 66;
  int BAR = 67;
  int CARET = 68;
  int LSHIFT = 69;
  int RSHIFT = 70;
  int TILDE = 71;
  /**
   * The images for kinds 72 to 79 are names in angle brackets rather than quoted text, because the
   * text of these tokens varies.
   */
  int OCTALINT = 72;
  int DECIMALINT = 73;
  int HEXADECIMALINT = 74;
  int FLOATONE = 75;
  int FLOATTWO = 76;
  int FIXEDPT = 77;
  int CHARACTER = 78;
  int STRING = 79;
  int PRAGMA_PREFIX = 82;
  int PRAGMA_ID = 83;
  int PRAGMA_VERSION = 84;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\";\"",
    "\"module\"",
    "\"{\"",
    "\"}\"",
    "\"interface\"",
    "\":\"",
    "\",\"",
    "\"::\"",
    "\"const\"",
    "\"=\"",
    "\"(\"",
    "\")\"",
    "\"TRUE\"",
    "\"FALSE\"",
    "\"typedef\"",
    "\"float\"",
    "\"long\"",
    "\"double\"",
    "\"short\"",
    "\"unsigned\"",
    "\"char\"",
    "\"wchar\"",
    "\"boolean\"",
    "\"octet\"",
    "\"any\"",
    "\"Object\"",
    "\"struct\"",
    "\"union\"",
    "\"switch\"",
    "\"case\"",
    "\"default\"",
    "\"enum\"",
    "\"sequence\"",
    "\"<\"",
    "\"string\"",
    "\"wstring\"",
    "\"[\"",
    "\"]\"",
    "\"readonly\"",
    "\"attribute\"",
    "\"exception\"",
    "\"oneway\"",
    "\"void\"",
    "\"in\"",
    "\"out\"",
    "\"inout\"",
    "\"raises\"",
    "\"context\"",
    "\"fixed\"",
    " ",
    "\t",
    "\n",
    "<comment>",
    "<comment>",
    "<line marker>",
    "<IDENTIFIER>",
    "<unused>",
    "<unused>",
    "<unused>",
    "\">\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"%\"",
    "\"&\"",
    "\"|\"",
    "\"^\"",
    "\"<<\"",
    "\">>\"",
    "\"~\"",
    "<OCTALINT>",
    "<DECIMALINT>",
    "<HEXADECIMALINT>",
    "<FLOATONE>",
    "<FLOATTWO>",
    "<FIXEDPT>",
    "<CHARACTER>",
    "<STRING>",
    "<unused>",
    "<unused>",
    "<PRAGMA_PREFIX>",
    "<PRAGMA_ID>",
    "<PRAGMA_VERSION>"
  };

}
