/*
 * Stand-in for the host framework's javax.baja.sys.BDouble, which can't be had here.
 * It holds only the members that this project calls.
 */
package javax.baja.sys;

/**
 * BDouble decodes double values from their text form.
 */
public final class BDouble
{

  /**
   * Decode the text of a number such as "12", "0.5" or "2e+3".
   * Text that is not a number throws NumberFormatException.
   */
  public static double decode(String s)
  {
    return Double.parseDouble(s);
  }

}
