/*
 * One class serves as the font, geom and image peer for AwtSeEnv, so callers cast the result of
 * get() back to the AWT type the factory method put in: Font, IGeom or BufferedImage.
 */
package com.tridium.gx.awt.se;

import com.tridium.gx.FontPeer;
import com.tridium.gx.GeomPeer;
import com.tridium.gx.ImagePeer;

/**
 * AwtSePeer holds the AWT object made for a font, geom or image:
 * a java.awt.Font, the IGeom, or a java.awt.image.BufferedImage.
 */
public class AwtSePeer
  implements FontPeer, GeomPeer, ImagePeer
{

  AwtSePeer(Object object)
  {
    this.object = object;
  }

  /**
   * Get the object this peer holds.
   */
  public Object get()
  {
    return object;
  }

  private final Object object;

}
