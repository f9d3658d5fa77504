/**
 * Thrown by the token manager when the input holds text that matches no token.
 */
public class TokenMgrError extends Error
{
   /** The input matched no token. */
   static final int LEXICAL_ERROR = 0;

   /** The token manager was asked for a lexical state it does not have. */
   static final int INVALID_LEXICAL_STATE = 2;

   /** One of the reasons above. */
   int errorCode;

   public TokenMgrError(String message, int reason)
   {
      super(message);
      errorCode = reason;
   }

   /**
    * Builds the message for a lexical error: where it happened, the character found (or end of
    * input), and the text of the token read so far.
    */
   public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
                        String errorAfter, char curChar, int reason)
   {
      this("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: " +
           (EOFSeen ? "<EOF> " : "\"" + addEscapes(String.valueOf(curChar)) + "\"" +
                                 " (" + (int)curChar + "), ") +
           "after : \"" + addEscapes(errorAfter) + "\"", reason);
   }

   /** Writes control characters and quotes the way they are written in a Java string. */
   static String addEscapes(String str)
   {
      StringBuffer retval = new StringBuffer();
      for (int i = 0; i < str.length(); i++)
      {
         char ch = str.charAt(i);
         switch (ch)
         {
            case '\b': retval.append("\\b"); break;
            case '\t': retval.append("\\t"); break;
            case '\n': retval.append("\\n"); break;
            case '\f': retval.append("\\f"); break;
            case '\r': retval.append("\\r"); break;
            case '\"': retval.append("\\\""); break;
            case '\\': retval.append("\\\\"); break;
            default:
               if (ch < 0x20 || ch > 0x7e)
                  retval.append("\\u" + Integer.toHexString(0x10000 | ch).substring(1));
               else
                  retval.append(ch);
         }
      }
      return retval.toString();
   }
}
