// Stand-in for the platform's ProjectUtil (ide.impl): where new projects are put by default, and opening a folder.
package com.intellij.ide.impl;

public final class ProjectUtil {
  private ProjectUtil() { }

  /** The default folder of new projects: the user's home. */
  public static String getBaseDir() { return System.getProperty("user.home"); }

  /** Opens the folder at [path] as a project in the host; the host opens every project alike. */
  public static com.intellij.openapi.project.Project openOrImport(java.nio.file.Path path, OpenProjectTask options) {
    return com.intellij.idea.Host.openProject(path);
  }

  /** Opens the folder at [path] as a project in the host. */
  public static com.intellij.openapi.project.Project openOrImport(String path, com.intellij.openapi.project.Project projectToClose,
                                                                  boolean forceOpenInNewFrame) {
    return com.intellij.idea.Host.openProject(java.nio.file.Path.of(path));
  }
}
