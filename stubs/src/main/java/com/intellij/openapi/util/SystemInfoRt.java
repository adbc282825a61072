// Stands in for the platform's running operating system, from os.name.
package com.intellij.openapi.util;

public final class SystemInfoRt {
  public static final boolean isWindows = System.getProperty("os.name").toLowerCase().startsWith("windows");
  public static final boolean isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");
  public static final boolean isLinux = System.getProperty("os.name").toLowerCase().startsWith("linux");
}
