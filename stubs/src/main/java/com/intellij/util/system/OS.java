// Stand-in for the platform's OS enum: the running operating system.
package com.intellij.util.system;

public enum OS {
  Windows, macOS, Linux, FreeBSD, Other;

  public static final OS CURRENT = detect();

  private static OS detect() {
    String n = System.getProperty("os.name", "").toLowerCase();
    if (n.startsWith("windows")) return Windows;
    if (n.startsWith("mac")) return macOS;
    if (n.startsWith("linux")) return Linux;
    if (n.startsWith("freebsd")) return FreeBSD;
    return Other;
  }

  public static boolean isWindows() { return CURRENT == Windows; }

  /** The system's version, as Java reports it. */
  public String getVersion() { return System.getProperty("os.version", ""); }
}
