/*
 * Implements the GxEnv factories with no rendering. Each peer is a MicroPeer wrapping the very
 * BFont, IGeom or BImage it was asked for, so nothing is converted or decoded. Images made from
 * file data keep their bytes but report 0 x 0, and the font list is always empty.
 */
package com.tridium.gx.micro;

import java.util.List;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.IGeom;

import com.tridium.gx.FontPeer;
import com.tridium.gx.GeomPeer;
import com.tridium.gx.GxEnv;
import com.tridium.gx.ImagePeer;

/**
 * MicroEnv is the fallback GxEnv. It uses java.base only, so it
 * loads where AWT can't; it neither rotates, decodes images nor
 * has a source of fonts.
 */
public class MicroEnv
  extends GxEnv
{

  /**
   * Rotation is not supported.
   */
  public boolean isRotationSupported()
  {
    return false;
  }

///////////////////////////////////////////////////////////////////////////
// Peer Factory
///////////////////////////////////////////////////////////////////////////

  /**
   * Make a peer holding the font.
   */
  public FontPeer makeFontPeer(BFont font)
  {
    return new MicroPeer(font);
  }

  /**
   * Make a peer holding the geom.
   */
  public GeomPeer makeGeomPeer(IGeom geom)
  {
    return new MicroPeer(geom);
  }

  /**
   * Make a peer holding the image.
   */
  public ImagePeer makeImagePeer(BImage image)
  {
    return new MicroPeer(image);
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
   * Make a 0 by 0 BImage that keeps the file data, which can't be decoded here.
   */
  public BImage makeImage(byte[] fileData)
  {
    // The size is 0 x 0 whatever the bytes hold, so layout sized from getWidth and getHeight gets
    // nothing. The bytes are not checked to be an image, unlike in AwtSeEnv, which throws on
    // unreadable data.
    return new BImage(0, 0, fileData);
  }

  /**
   * Empty: there is no source of fonts.
   */
  public List<String> getFontList()
  {
    // List.of() is immutable, so callers cannot add to the list.
    return List.of();
  }

}
