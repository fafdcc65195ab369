/*
 * Stand-in for the host framework's javax.baja.gx.BFont, which can't be had here.
 * It holds only the members that this project calls.
 */
package javax.baja.gx;

/**
 * BFont is a font's name and size.
 */
public final class BFont
{

  /**
   * Construct a font of the specified name and size.
   */
  public BFont(String name, double size)
  {
    this.name = name;
    this.size = size;
  }

  /**
   * Get the font's name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Get the font's size.
   */
  public double getSize()
  {
    return size;
  }

  private final String name;
  private final double size;

}
