/*
 * Backs the gx peer and image factories with java.awt and ImageIO. Fonts become java.awt.Font
 * objects and images become BufferedImages decoded from their file data through the read helper;
 * geoms are held unchanged. Every peer is an AwtSePeer wrapping that object. makeImage(byte[])
 * decodes once only to learn the size and keeps the bytes, and makeImagePeer decodes them again to
 * build the pixels.
 */
package com.tridium.gx.awt.se;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.IGeom;
import javax.imageio.ImageIO;

import com.tridium.gx.FontPeer;
import com.tridium.gx.GeomPeer;
import com.tridium.gx.GxEnv;
import com.tridium.gx.ImagePeer;

/**
 * AwtSeEnv is the GxEnv of Java SE's AWT; it works headless too.
 */
public class AwtSeEnv
  extends GxEnv
{

  /**
   * Rotation is supported.
   */
  public boolean isRotationSupported()
  {
    return true;
  }

///////////////////////////////////////////////////////////////////////////
// Peer Factory
///////////////////////////////////////////////////////////////////////////

  /**
   * Make a peer holding the java.awt.Font of the font's name at its size.
   */
  public FontPeer makeFontPeer(BFont font)
  {
    // Building at size 1 and then calling deriveFont with a float keeps fractional sizes: a BFont
    // of 12.5 gives getSize2D 12.5, where the int-size Font constructor alone would give 12.
    return new AwtSePeer(new Font(font.getName(), Font.PLAIN, 1).deriveFont((float)font.getSize()));
  }

  /**
   * Make a peer holding the geom.
   */
  public GeomPeer makeGeomPeer(IGeom geom)
  {
    return new AwtSePeer(geom);
  }

  /**
   * Make a peer holding a BufferedImage decoded from the image's
   * file data, or else a blank one of its size.
   */
  public ImagePeer makeImagePeer(BImage image)
  {
    // A blank image (null data) skips decoding. Data that ImageIO does not recognise comes back
    // null and also falls into the blank branch below. An I/O error instead throws
    // IllegalArgumentException from read.
    BufferedImage img = image.getFileData() == null ? null : read(image.getFileData());
    if (img == null)
    {
      // Fractional sizes round up so the pixels cover the whole image: 2.5 x 4 gives a 3 x 4
      // image. A new TYPE_INT_ARGB buffer starts with every pixel 0, so it is fully transparent.
      img = new BufferedImage((int)Math.ceil(image.getWidth()), (int)Math.ceil(image.getHeight()),
        BufferedImage.TYPE_INT_ARGB);
    }
    return new AwtSePeer(img);
  }

///////////////////////////////////////////////////////////////////////////
// ImageFactory
///////////////////////////////////////////////////////////////////////////

  /**
   * Make a blank BImage with the specified width and height.
   */
  public BImage makeImage(double w, double h)
  {
    return new BImage(w, h, null);
  }

  /**
   * Decode the image file data with ImageIO; data it can't
   * read throws IllegalArgumentException.
   */
  public BImage makeImage(byte[] fileData)
  {
    BufferedImage img = read(fileData);
    // Unlike makeImagePeer, there is no blank fallback here, so data ImageIO cannot read never
    // becomes an image.
    if (img == null) throw new IllegalArgumentException("Unreadable image data");
    return new BImage(img.getWidth(), img.getHeight(), fileData);
  }

  /**
   * The font family names of the local GraphicsEnvironment.
   */
  public List<String> getFontList()
  {
    // Arrays.asList gives a fixed-size list backed by the returned array; which names appear
    // depends on the fonts available to the local graphics environment.
    return Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
  }

  /**
   * Returns null for formats no ImageIO reader recognises and throws IllegalArgumentException for
   * I/O errors, so callers handle each case themselves; makeImagePeer checks for null data before
   * calling.
   */
  private static BufferedImage read(byte[] fileData)
  {
    try
    {
      return ImageIO.read(new ByteArrayInputStream(fileData));
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException("Unreadable image data", e);
    }
  }

}
