/**
 * A token made by the program rather than read from the input: it carries only an image, and
 * its line and column stay 0.
 */
public class ExToken extends Token
{
  public ExToken(String image)
  {
     this.image = image;
  }
}
