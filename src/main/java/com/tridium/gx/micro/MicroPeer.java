/*
 * The one peer type behind all three MicroEnv factories; get() returns the original gx object
 * unchanged, so callers cast it back to BFont, IGeom or BImage.
 */
package com.tridium.gx.micro;

import com.tridium.gx.FontPeer;
import com.tridium.gx.GeomPeer;
import com.tridium.gx.ImagePeer;

/**
 * MicroPeer holds the BFont, IGeom or BImage it was made for.
 */
public class MicroPeer
  implements FontPeer, GeomPeer, ImagePeer
{

  MicroPeer(Object object)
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
