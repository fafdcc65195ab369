package com.tridium.gx;

/**
 * FontPeer is an environment's peer for a BFont.
 */
public interface FontPeer
{
}
