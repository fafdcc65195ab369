package com.tridium.gx;

/**
 * GxEnvListener is the host's callback for a GxEnv.
 */
public interface GxEnvListener
{

  /**
   * Repaint everything that the host shows.
   */
  void repaintAll();

}
