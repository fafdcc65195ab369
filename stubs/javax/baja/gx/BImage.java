/*
 * Stand-in for the host framework's javax.baja.gx.BImage, which can't be had here.
 * It holds only the members that this project calls.
 */
package javax.baja.gx;

/**
 * BImage is an image's width, height and the file data it was made from.
 */
public final class BImage
{

  /**
   * Construct an image of the specified size, made from fileData,
   * or null for a blank image.
   */
  public BImage(double width, double height, byte[] fileData)
  {
    this.width = width;
    this.height = height;
    this.fileData = fileData;
  }

  /**
   * Get the image's width.
   */
  public double getWidth()
  {
    return width;
  }

  /**
   * Get the image's height.
   */
  public double getHeight()
  {
    return height;
  }

  /**
   * Get the file data the image was made from, or null for a blank image.
   */
  public byte[] getFileData()
  {
    return fileData;
  }

  private final double width;
  private final double height;
  private final byte[] fileData;

}
