// Stand-in for the C/C++ language engine's header-guard helper: the default guard of a header in a project.
package com.jetbrains.cidr.lang.util;

public final class OCHeaderGuardUtil {
  private OCHeaderGuardUtil() { }

  /** PROJECT_FILE_H from the project and header names: upper case, every other character an underscore. */
  public static String buildDefaultHeaderGuardName(String headerFileName, String projectName) {
    String name = projectName == null || projectName.isEmpty() ? headerFileName : projectName + "_" + headerFileName;
    String guard = name.toUpperCase().replaceAll("[^A-Z0-9_]", "_");
    return Character.isDigit(guard.charAt(0)) ? "_" + guard : guard;
  }
}
