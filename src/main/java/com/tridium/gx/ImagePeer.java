package com.tridium.gx;

/**
 * ImagePeer is an environment's peer for a BImage.
 */
public interface ImagePeer
{
}
