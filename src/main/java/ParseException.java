/**
 * Thrown by the parser when the tokens do not follow the grammar. The message names the token
 * found, its line and column, and what the grammar expected there.
 */
public class ParseException extends Exception
{
  /** The token that the grammar did not allow. */
  public Token currentToken;

  public ParseException(Token found, String expected)
  {
     super("Encountered \"" + (found.kind == 0 ? "<EOF>" : TokenMgrError.addEscapes(found.image)) +
           "\" at line " + found.beginLine + ", column " + found.beginColumn +
           ".  Was expecting " + expected);
     currentToken = found;
  }
}
