package com.tridium.gx;

/**
 * GeomPeer is an environment's peer for an IGeom.
 */
public interface GeomPeer
{
}
