package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. SimpleRenderingPlatform
 * names it only as a return type and never draws through it, so it declares nothing.
 */
public interface DirectGraphics
{
}
