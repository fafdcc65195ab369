/*
 * Gets the GxEnv that GxEnv.get returns, installs a listener and calls repaintAll so the callback
 * path can be seen. It then prints the chosen environment's class, whether it supports rotation,
 * the font count with up to five names, and the fractional-metrics flag. Given an argument, it
 * reads that file's bytes and asks the environment to make a BImage from them, then prints the
 * image's size.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.baja.gx.BImage;

import com.tridium.gx.GxEnv;

/**
 * GxEnvExample plays the host of a GxEnv: it gets the environment,
 * registers a listener and prints what the environment offers.
 * Run after the build:
 *   java -cp target/classes example/GxEnvExample.java [image file]
 */
public class GxEnvExample
{
  /**
   * Prints the environment, and the size of the image file given.
   */
  public static void main(String[] args)
    throws Exception
  {
    GxEnv env = GxEnv.get();
    env.setGxEnvListener(() -> System.out.println("listener: repaintAll"));
    env.repaintAll();

    List<String> fonts = env.getFontList();
    System.out.println("environment: " + env.getClass().getName());
    System.out.println("rotation supported: " + env.isRotationSupported());
    // Math.min keeps subList in range when there are fewer than five fonts, as under MicroEnv,
    // whose list is always empty.
    System.out.println("fonts: " + fonts.size() + " " + fonts.subList(0, Math.min(5, fonts.size())));
    System.out.println("fractional font metrics: " + GxEnv.shouldUseFractionalFontMetrics());

    if (args.length > 0)
    {
      // Under AwtSeEnv, bytes that are not an image throw IllegalArgumentException; under MicroEnv
      // they are accepted as they are and the image reports 0 x 0.
      BImage image = env.makeImage(Files.readAllBytes(Path.of(args[0])));
      System.out.println("image: " + image.getWidth() + " x " + image.getHeight());
    }
  }
}
