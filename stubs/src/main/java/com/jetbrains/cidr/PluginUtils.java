// Stand-in for the C/C++ core's PluginUtils: which C/C++ product runs.
package com.jetbrains.cidr;

import com.intellij.util.PlatformUtils;

public final class PluginUtils {
  private PluginUtils() { }

  public static boolean hasCLion() { return PlatformUtils.isCLion(); }
}
