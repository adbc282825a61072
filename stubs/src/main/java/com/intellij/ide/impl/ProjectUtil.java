// Stand-in for the platform's ProjectUtil (ide.impl): where new projects are put by default.
package com.intellij.ide.impl;

public final class ProjectUtil {
  private ProjectUtil() { }

  /** The default folder of new projects: the user's home. */
  public static String getBaseDir() { return System.getProperty("user.home"); }
}
