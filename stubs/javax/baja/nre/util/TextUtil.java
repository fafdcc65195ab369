/*
 * Stand-in for the host framework's javax.baja.nre.util.TextUtil, which can't be had here.
 * It holds only the members that this project calls.
 */
package javax.baja.nre.util;

/**
 * TextUtil holds char utilities.
 */
public final class TextUtil
{

  /**
   * Return the lower case form of c.
   */
  public static char toLowerCase(char c)
  {
    return Character.toLowerCase(c);
  }

  /**
   * Return the value of the hex digit c (0-9, a-f, A-F).
   */
  public static int hexCharToInt(char c)
  {
    if ('0' <= c && c <= '9') return c - '0';
    if ('a' <= c && c <= 'f') return c - 'a' + 10;
    if ('A' <= c && c <= 'F') return c - 'A' + 10;
    throw new IllegalArgumentException("Not a hex char: " + c);
  }

}
