/**
 * Describes the input token stream.
 */
public class Token
{
  /** The kind of this token, one of the constants in OdlIdlConstants. */
  public int kind;

  /** First and last character of the token, counted from line 1, column 1. */
  public int beginLine, beginColumn, endLine, endColumn;

  /** The text of the token. */
  public String image;

  /** The next real token, or null when it has not been read yet. */
  public Token next;

  /**
   * The last special token (a #pragma) read before this token, or null. Earlier ones follow
   * through their own specialToken field.
   */
  public Token specialToken;

  /** Returns a new token object for a token of the given kind. */
  public static final Token newToken(int ofKind)
  {
     return new Token();
  }
}
