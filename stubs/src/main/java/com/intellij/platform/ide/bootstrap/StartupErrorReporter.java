// Stand-in for the platform's StartupErrorReporter: a start-up error shown to the user (printed here).
package com.intellij.platform.ide.bootstrap;

public final class StartupErrorReporter {
  private StartupErrorReporter() { }

  public static void showError(String title, String message) { System.err.println("[host] start-up error: " + title + ": " + message); }
}
