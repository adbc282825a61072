// Stand-in for the build system's PathMacroUtil: the user's home folder as a path macro gives it.
package org.jetbrains.jps.model.serialization;

public final class PathMacroUtil {
  private PathMacroUtil() { }

  /** The user's home folder, with forward slashes. */
  public static String getUserHomePath() {
    return System.getProperty("user.home").replace('\\', '/');
  }
}
