/*
 * Loads three CMake icons from PNG resources on the classpath once, when the class initializes;
 * the private constructor stops the class from being instantiated.
 */
package icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Icons of the CMake support. */
public final class CMakeIcons {
  private CMakeIcons() {}

  private static Icon load(String path) { return new ImageIcon(CMakeIcons.class.getResource(path)); }

  public static final Icon CMake = load("/icons/CMake.png");
  public static final Icon Cuda = load("/icons/Cuda.png");
  public static final Icon CMakeDebug = load("/icons/CMakeDebug.png");
}
