package com.tridium.gx;

import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.IGeom;
import javax.baja.sys.Sys;

/**
 * GxEnv provides the main environment for working with 2d
 * graphics allowing an arbitrary environment to be plugged into
 * the system.
 */
public abstract class GxEnv
{

  /**
   * Cached after the first successful get(). If both environments fail to load it stays null, so
   * the next call tries again.
   */
  private static GxEnv env;

  /**
   * Get the current GxEnv.  Unless the MicroEnv is forced by system
   * property, "com.tridium.gx.awt.se.AwtSeEnv" is loaded from the gx
   * module, otherwise fallback to "MicroEnv".
   */
  public static GxEnv get()
  {
    if (env == null)
    {
      // FORCE_MICRO applies everywhere. FORCE_MICRO_STATION applies only when a station is
      // running.
      boolean microEmulation = FORCE_MICRO
        || (FORCE_MICRO_STATION && Sys.getStation() != null);

      if (!microEmulation)
      {
        try
        {
          // Throwable is caught so that any load or link failure falls back to MicroEnv; it is
          // logged only at FINE.
          env = (GxEnv)Sys.newInstance("gx", "com.tridium.gx.awt.se.AwtSeEnv");
        }
        catch (Throwable t)
        {
          LOG.log(Level.FINE, "Unable to instantiate AwtSeEnv", t);
        }
      }

      // Reached when MicroEnv is forced or AwtSeEnv could not be created.
      if (env == null)
      {
        try
        {
          if (microEmulation) LOG.log(Level.FINE, "Forcing gx MicroEnv");
          env = (GxEnv)Sys.newInstance("gx", "com.tridium.gx.micro.MicroEnv");
        }
        catch(Throwable e)
        {
          LOG.log(Level.SEVERE,  "Cannot load gx:MicroEnv", e);
        }
      }

      // Neither environment loaded. Callers get an exception instead of a null env.
      if (env == null)
      {
        throw new IllegalStateException("No GxEnv available for VM");
      }
      else
      {
        if (LOG.isLoggable(Level.FINE))
        {
          LOG.log(Level.FINE, "GxEnv: " + env.getClass());
        }
      }
    }
    return env;
  }

  /**
   * Return whether this environment supports rotation.
   */
  public abstract boolean isRotationSupported();

  // force the MicroEnv everywhere
  private static final boolean FORCE_MICRO = AccessController.doPrivileged((PrivilegedAction<Boolean>) () ->
    Boolean.getBoolean("niagara.ui.env.forceMicro")
  );
  // force the MicroEnv when running in a station
  private static final boolean FORCE_MICRO_STATION = AccessController.doPrivileged((PrivilegedAction<Boolean>) () ->
    Boolean.getBoolean("niagara.ui.env.forceMicroStation")
  );

///////////////////////////////////////////////////////////////////////////
// Peer Factory
///////////////////////////////////////////////////////////////////////////

  /**
   * Make a peer for the specified font.
   */
  public abstract FontPeer makeFontPeer(BFont font);

  /**
   * Make a peer for the specified font.
   */
  public FontPeer makeFontPeer(BFont font, boolean antialiasing, boolean fractionalMetrics)
  {
    // The default ignores both rendering flags; an environment that honours them overrides this.
    return makeFontPeer(font);
  }

  /**
   * Make a GeomPeer for the specified Geom.
   */
  public abstract GeomPeer makeGeomPeer(IGeom geom);

  /**
   * Make an ImagePeer for the specified BImage.
   */
  public abstract ImagePeer makeImagePeer(BImage image);

///////////////////////////////////////////////////////////////////////////
// ImageFactory
///////////////////////////////////////////////////////////////////////////

  /**
   * Make a BImage with the specified width and height.
   */
  public abstract BImage makeImage(double w, double h);

  /**
   * Turn the specified byte[] of image file data into a BImage.
   */
  public abstract BImage makeImage(byte[] fileData);

  /**
   * Make a desaturated image.
   */
  public BImage makeDisabled(BImage orig)
  {
    // The default returns the same image unchanged.
    return orig;
  }

  /**
   * Make a highlighted image.
   */
  public BImage makeHighlighted(BImage orig)
  {
    // The default returns the same image unchanged.
    return orig;
  }

///////////////////////////////////////////////////////////////////////////
// Listener
///////////////////////////////////////////////////////////////////////////

  /**
   * Get the current GxEnvListener.
   */
  public GxEnvListener getGxEnvListener()
  {
    return listener;
  }

  /**
   * Set the GxEnvListener.
   */
  public void setGxEnvListener(GxEnvListener listener)
  {
    // Replacing an existing listener logs a warning but still replaces it; passing null clears it.
    if (this.listener != null)
      LOG.warning("GxEnv setGxEnvListener: " +  this.listener);
    this.listener = listener;
  }

  /**
   * Convenience to safetly interface with the listener's
   * repaintAll callback.
   */
  public void repaintAll()
  {
    // Any Throwable from the listener is printed, so a repaint request never throws to the caller.
    try
    {
      if (listener != null) listener.repaintAll();
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Construct a new GraphPaper instance.
   */
  public GraphPaper makeGraphPaper()
  {
    // Environments without GraphPaper leave this default in place.
    throw new UnsupportedOperationException("GraphPaper not supported.");
  }

  /**
   * Construct a new Hatching instance.
   */
  public Hatching makeHatching()
  {
    throw new UnsupportedOperationException("Hatching not supported.");
  }

  /**
   * Loads the font from the given {@link InputStream}.
   * 
   * @param in The InputStream for the font.
   */
  @SuppressWarnings("unused")
  public void loadFont(InputStream in)
  {
  }
  
  public String getValidFontName(String fontName)
  {
    // The default knows no font names.
    return null;
  }

  public boolean hasFont(String fontName)
  {
    return false;
  }
  
  @SuppressWarnings("unused")
  public void overrideFontFamily(String fontFamily, String valueName)
  {
  }
  
  /**
   * Lists the font names this environment reports.
   */
  public abstract List<String> getFontList();
  
///////////////////////////////////////////////////////////////////////////
// Attributes
///////////////////////////////////////////////////////////////////////////

  GxEnvListener listener;

  private final static Logger LOG = Logger.getLogger("gx");

////////////////////////////////////
/// Fractional Font Metrics      ///
////////////////////////////////////
  public static boolean shouldUseFractionalFontMetrics()
  {
    // Check if we can use fractional font metrics
    if (!GxEnv.FractionalFontMetricsHolder._CAN_USE_FRACTIONAL_FONT_METRICS)
      return false;

    // Check where we are trying to use fractional font metrics
    switch (GxEnv.FRACTIONAL_FONT_METRICS)
    {
      // FRACTIONAL_FONT_METRICS decides, together with whether this VM is a station, if metrics
      // are used.
      case FFM_WB_ONLY:
        return !Sys.isStation();
      case FFM_STATION_ONLY:
        return Sys.isStation();
      case FFM_ON:
        return true;
      default:
        return false;
    }
  }

  /**
   * The nested class delays calling get() until shouldUseFractionalFontMetrics first runs, instead
   * of doing it during GxEnv's own static initialisation.
   */
  public static class FractionalFontMetricsHolder
  {
    public static boolean _CAN_USE_FRACTIONAL_FONT_METRICS = getCanUseFractionFontMetrics();

  }

  //Controls where fractional metrics are used when rendering fonts,
  // one of the FFM_* constants
  private static final int FRACTIONAL_FONT_METRICS = getFractionalFontMetrics();

  //Fractional font metrics are not available in the MicroEnv
  private static boolean getCanUseFractionFontMetrics()
  {
    // Compared by class name, so no reference to the MicroEnv class is needed here. This calls
    // get(), which may throw when no environment loads.
    return !"com.tridium.gx.micro.MicroEnv".equals(get().getClass().getName());
  }

  //Constants representing which environments can leverage the fractionalFontMetrics
  private final static int FFM_OFF = 0;
  /**
   * These values are only compared with each other; FFM_OFF (0) is the default.
   */
  private final static int FFM_STATION_ONLY = 1;
  private final static int FFM_WB_ONLY = 2;
  private final static int FFM_ON = 3;

  /**
   * Returns the property representing the desired FontMetrics
   *
   * @return Integer value representing where to use fractional metrics
   */
  private static int getFractionalFontMetrics()
  {
    try
    {
      // Switching on a null String throws NullPointerException, so an unset property falls to the
      // catch and yields FFM_OFF. Matching is case-sensitive.
      switch (AccessController.doPrivileged((PrivilegedAction<String>) () ->
        System.getProperty("gx.fractionalFontMetrics")))
      {
        case "on":
        case "true":
          return FFM_ON;
        case "stationOnly":
          return FFM_STATION_ONLY;
        case "wbOnly":
          return FFM_WB_ONLY;
        default:
          return FFM_OFF;
      }
    }
    catch (Exception e)
    {
      return FFM_OFF;
    }
  }
}
