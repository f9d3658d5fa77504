/**
 * The character stream the token manager reads: the bytes of an input stream, one character per
 * byte. Every character read stays in the buffer with its line and column (both counted from 1),
 * so the token manager can back up and take the image of the token it matched.
 */
public final class ASCII_CharStream
{
  private java.io.InputStream inputStream;

  private char[] buffer = new char[4096];
  private int[] bufline = new int[4096];
  private int[] bufcolumn = new int[4096];

  /** Position of the last character handed out, and of the first one of the current token. */
  private int bufpos = -1;
  private int tokenBegin = 0;

  /** Characters read into the buffer so far. */
  private int available = 0;

  private int line = 1;
  private int column = 0;
  private boolean prevCharIsCR = false;
  private boolean prevCharIsLF = false;

  public ASCII_CharStream(java.io.InputStream dstream)
  {
     inputStream = new java.io.BufferedInputStream(dstream);
  }

  /** Reads the first character of a new token. */
  public char BeginToken() throws java.io.IOException
  {
     tokenBegin = -1;
     char c = readChar();
     tokenBegin = bufpos;
     return c;
  }

  /** Throws java.io.IOException at the end of the input. */
  public char readChar() throws java.io.IOException
  {
     if (bufpos + 1 < available)
        return buffer[++bufpos];

     int b = inputStream.read();
     if (b == -1)
     {
        // The end of input leaves the current token beginning at the last character read.
        if (tokenBegin == -1)
           tokenBegin = bufpos;
        throw new java.io.IOException("end of input");
     }
     if (available == buffer.length)
     {
        buffer = java.util.Arrays.copyOf(buffer, 2 * available);
        bufline = java.util.Arrays.copyOf(bufline, 2 * available);
        bufcolumn = java.util.Arrays.copyOf(bufcolumn, 2 * available);
     }
     char c = (char)(b & 0xff);
     UpdateLineColumn(c);
     buffer[available] = c;
     bufline[available] = line;
     bufcolumn[available] = column;
     available++;
     return buffer[++bufpos];
  }

  private void UpdateLineColumn(char c)
  {
     column++;
     if (prevCharIsLF)
     {
        prevCharIsLF = false;
        line += (column = 1);
     }
     else if (prevCharIsCR)
     {
        prevCharIsCR = false;
        if (c == '\n')
           prevCharIsLF = true;
        else
           line += (column = 1);
     }
     if (c == '\r')
        prevCharIsCR = true;
     else if (c == '\n')
        prevCharIsLF = true;
  }

  /** Puts back the last amount characters read; they are read again next. */
  public void backup(int amount)
  {
     bufpos -= amount;
  }

  public String GetImage()
  {
     return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
  }

  public int getBeginLine()
  {
     return tokenBegin < 0 ? line : bufline[tokenBegin];
  }

  public int getBeginColumn()
  {
     return tokenBegin < 0 ? column : bufcolumn[tokenBegin];
  }

  public int getEndLine()
  {
     return bufpos < 0 ? line : bufline[bufpos];
  }

  public int getEndColumn()
  {
     return bufpos < 0 ? column : bufcolumn[bufpos];
  }
}
