// Stand-in for the platform's AppMode: a remote-development host is the backend mode (system property
// idea.app.mode=backend); a dev-server build is marked by idea.use.dev.build.server=true.
package com.intellij.idea;

public final class AppMode {
  private AppMode() { }

  public static boolean isRemoteDevHost() { return "backend".equals(System.getProperty("idea.app.mode")); }

  public static boolean isDevServer() { return Boolean.getBoolean("idea.use.dev.build.server"); }
}
