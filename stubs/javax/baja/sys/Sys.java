/*
 * Stand-in for the host framework's javax.baja.sys.Sys, which can't be had here.
 * It holds only the members that this project calls, and the setter through which
 * the host's part hands it the running station.
 */
package javax.baja.sys;

/**
 * Sys creates types by name and tells whether a station runs in this VM.
 */
public final class Sys
{

  /**
   * Create the named type through its public no-arg constructor.
   * There is one class path here, so module only labels the type.
   */
  public static Object newInstance(String module, String type)
  {
    try
    {
      return Class.forName(type).getConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create " + module + ":" + type, e);
    }
  }

  /**
   * Get the station running in this VM, or null if none runs.
   */
  public static Object getStation()
  {
    return station;
  }

  /**
   * Set the station running in this VM, or null if none runs.
   */
  public static void setStation(Object station)
  {
    Sys.station = station;
  }

  /**
   * Return whether a station runs in this VM.
   */
  public static boolean isStation()
  {
    return station != null;
  }

  private static Object station;

}
