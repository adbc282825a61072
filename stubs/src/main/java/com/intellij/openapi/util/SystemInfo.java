// Stand-in for the platform's SystemInfo: the running operating system, from os.name.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfo {
  private static final String OS_NAME = System.getProperty("os.name").toLowerCase(Locale.ROOT);

  public static final boolean isWindows = OS_NAME.startsWith("windows");
  public static final String JAVA_RUNTIME_VERSION = System.getProperty("java.runtime.version");
  public static final String JAVA_VENDOR = System.getProperty("java.vm.vendor");
  public static final boolean isMac = OS_NAME.startsWith("mac");
  public static final boolean isLinux = OS_NAME.startsWith("linux");
  public static final boolean isUnix = !isWindows;
  /** From os.name, which names Windows 11 on current JDKs. */
  public static final boolean isWin11OrNewer = isWindows && System.getProperty("os.name").contains("11");

  public static String getOsName() { return System.getProperty("os.name"); }

  private SystemInfo() { }
}
