package com.tridium.gx;

/**
 * GraphPaper is the graph paper that an environment may construct.
 */
public interface GraphPaper
{
}
