/*
 * Tests how GxEnv chooses an environment, its fractional-metrics switch, listener dispatch, and
 * AwtSeEnv's image and font peers. The choice and the switch depend on system properties and on
 * whether a station runs. For those, each case loads the build's classes afresh in a
 * URLClassLoader, optionally hides environment classes to force a fallback, and calls GxEnv's
 * static methods by reflection. Each case therefore starts from an unloaded GxEnv and its own Sys.
 * The remaining tests use the GxEnv of the test's own class loader.
 */
package com.tridium.gx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.tridium.gx.awt.se.AwtSePeer;

class GxEnvTest
{
  /**
   * Calls a static GxEnv method in a fresh load of the build's classes, with the
   * properties given as name, value pairs set and a station running or not.
   */
  static Object fresh(String method, boolean station, String... props) throws Exception
  {
    // Properties are set before the fresh GxEnv loads and cleared in finally, so one case's
    // settings never reach the next case or the tests that use the ordinarily loaded GxEnv.
    for (int i = 0; i < props.length; i += 2) System.setProperty(props[i], props[i + 1]);
    try (URLClassLoader loader = loader(""))
    {
      // Sys is loaded through the same fresh loader, so the station is set on the copy the fresh
      // GxEnv sees; the Sys of the test's own loader is untouched.
      if (station)
        loader.loadClass("javax.baja.sys.Sys").getMethod("setStation", Object.class).invoke(null, "station");
      // Anything the method throws reaches the caller wrapped in InvocationTargetException.
      return loader.loadClass(GxEnv.class.getName()).getMethod(method).invoke(null);
    }
    finally
    {
      for (int i = 0; i < props.length; i += 2) System.clearProperty(props[i]);
    }
  }

  /**
   * A fresh load of the build's classes, where the classes whose names match hidden can't be found.
   */
  static URLClassLoader loader(String hidden)
  {
    URL classes = GxEnv.class.getProtectionDomain().getCodeSource().getLocation();
    // The parent is the platform loader, not the application loader, so the build's classes are
    // not found through the parent and are defined again here; JDK classes such as AWT still
    // resolve through it.
    return new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())
    {
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
      {
        // An empty pattern matches only an empty name, so loader("") hides nothing; a pattern such
        // as .*\.AwtSeEnv makes that class appear absent.
        if (name.matches(hidden)) throw new ClassNotFoundException(name);
        return super.loadClass(name, resolve);
      }
    };
  }

  static String envName(boolean station, String... props) throws Exception
  {
    return fresh("get", station, props).getClass().getSimpleName();
  }

  static boolean fractional(boolean station, String... props) throws Exception
  {
    return (Boolean)fresh("shouldUseFractionalFontMetrics", station, props);
  }

  @Test
  void getChoosesTheEnvironment() throws Exception
  {
    // Default is AwtSeEnv. forceMicro picks MicroEnv with or without a station, while
    // forceMicroStation picks MicroEnv only when Sys reports a running station.
    assertEquals("AwtSeEnv", envName(false));
    assertEquals("MicroEnv", envName(false, "niagara.ui.env.forceMicro", "true"));
    assertEquals("AwtSeEnv", envName(false, "niagara.ui.env.forceMicroStation", "true"));
    assertEquals("MicroEnv", envName(true, "niagara.ui.env.forceMicroStation", "true"));
  }

  @Test
  void getFallsBackToMicroEnvThenThrows() throws Exception
  {
    // With AwtSeEnv hidden, get must fall back to MicroEnv. With both hidden, it must end in
    // IllegalStateException, which reflection delivers as the cause of InvocationTargetException.
    try (URLClassLoader loader = loader(".*\\.AwtSeEnv"))
    {
      Object env = loader.loadClass(GxEnv.class.getName()).getMethod("get").invoke(null);
      assertEquals("MicroEnv", env.getClass().getSimpleName());
    }
    try (URLClassLoader loader = loader(".*\\.(AwtSeEnv|MicroEnv)"))
    {
      Method get = loader.loadClass(GxEnv.class.getName()).getMethod("get");
      Throwable e = assertThrows(InvocationTargetException.class, () -> get.invoke(null)).getCause();
      assertEquals(IllegalStateException.class, e.getClass());
    }
  }

  @Test
  void fractionalFontMetricsFollowTheProperty() throws Exception
  {
    String p = "gx.fractionalFontMetrics";
    for (boolean station : new boolean[] { false, true })
    {
      // Values are matched by case: "ON" counts as off while "on" and "true" turn it on.
      // "stationOnly" follows the station flag and "wbOnly" its opposite.
      assertFalse(fractional(station));
      assertFalse(fractional(station, p, "ON"));
      assertTrue(fractional(station, p, "on"));
      assertTrue(fractional(station, p, "true"));
      assertEquals(station, fractional(station, p, "stationOnly"));
      assertEquals(!station, fractional(station, p, "wbOnly"));
    }
    // forceMicro gives false even when the property says "on".
    assertFalse(fractional(false, p, "on", "niagara.ui.env.forceMicro", "true"));
  }

  @Test
  void repaintAllReachesTheListenerAndNeverThrows()
  {
    // Uses the shared GxEnv of the test's own loader, which is why the listener is set back to
    // null at the end.
    GxEnv env = GxEnv.get();
    // A one-element array lets the lambda count calls, because captured locals must be effectively
    // final.
    int[] calls = { 0 };
    env.setGxEnvListener(() -> calls[0]++);
    env.repaintAll();
    assertEquals(1, calls[0]);
    env.setGxEnvListener(() -> { throw new IllegalStateException("listener fails"); });
    // A listener that throws must not make repaintAll throw.
    assertDoesNotThrow(env::repaintAll);
    env.setGxEnvListener(null);
  }

  @Test
  void awtImagesAreDecodedOrBlank() throws Exception
  {
    // A 3 x 2 PNG with one green pixel at (1, 1) shows that the peer holds the decoded pixels, not
    // just a blank image of the right size.
    BufferedImage png = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
    png.setRGB(1, 1, 0xff00ff00);
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    ImageIO.write(png, "png", data);

    GxEnv env = GxEnv.get();
    BImage image = env.makeImage(data.toByteArray());
    assertEquals(3, image.getWidth());
    assertEquals(2, image.getHeight());
    // The cast to AwtSePeer relies on GxEnv.get choosing AwtSeEnv in this loader, as
    // getChoosesTheEnvironment expects by default.
    BufferedImage peer = (BufferedImage)((AwtSePeer)env.makeImagePeer(image)).get();
    assertEquals(0xff00ff00, peer.getRGB(1, 1));

    // A blank 2.5 x 4 image: Math.ceil in makeImagePeer rounds the width up to 3.
    BufferedImage blank = (BufferedImage)((AwtSePeer)env.makeImagePeer(env.makeImage(2.5, 4))).get();
    assertEquals(3, blank.getWidth());
    assertEquals(4, blank.getHeight());

    // Three bytes match no image format, so ImageIO returns null and makeImage throws.
    assertThrows(IllegalArgumentException.class, () -> env.makeImage(new byte[] { 1, 2, 3 }));
  }

  @Test
  void awtFontsComeFromTheLocalGraphicsEnvironment()
  {
    GxEnv env = GxEnv.get();
    // The size 12.5 checks that a fractional size survives the deriveFont step.
    Font font = (Font)((AwtSePeer)env.makeFontPeer(new BFont("Serif", 12.5))).get();
    assertEquals("Serif", font.getName());
    assertEquals(12.5f, font.getSize2D());
    // Serif is a logical font family, which getAvailableFontFamilyNames includes, so the check
    // does not depend on which fonts are installed.
    assertTrue(env.getFontList().contains("Serif"));
  }
}
