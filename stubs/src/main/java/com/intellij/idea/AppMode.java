// Stand-in for the platform's AppMode: a remote-development host is the backend mode (system property
// idea.app.mode=backend); a dev-server build is marked by idea.use.dev.build.server=true.
package com.intellij.idea;

public final class AppMode {
  private AppMode() { }

  public static boolean isRemoteDevHost() { return "backend".equals(System.getProperty("idea.app.mode")); }

  /** Whether the host runs with no display (java.awt.headless). */
  public static boolean isHeadless() { return java.awt.GraphicsEnvironment.isHeadless(); }

  public static boolean isDevServer() { return Boolean.getBoolean("idea.use.dev.build.server"); }
}
