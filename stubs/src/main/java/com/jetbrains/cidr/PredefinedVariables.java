// Stand-in for the C/C++ tooling's IDE macros: the names of the variables defined for the IDE and its version number.
package com.jetbrains.cidr;

import com.intellij.openapi.application.ApplicationInfo;

import java.util.List;

public final class PredefinedVariables {
  private PredefinedVariables() { }

  public static List<String> getIDEVariables() { return List.of("CLION"); }

  /** The IDE version as one number: its digits, e.g. 2025.2 gives 20252. */
  public static String getVersionNumber() { return ApplicationInfo.getInstance().getShortVersion().replaceAll("\\D", ""); }
}
