package com.tridium.gx;

/**
 * Hatching is the hatching that an environment may construct.
 */
public interface Hatching
{
}
