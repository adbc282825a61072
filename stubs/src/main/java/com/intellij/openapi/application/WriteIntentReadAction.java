// Stand-in for the platform's WriteIntentReadAction (no locks here: the action runs at once).
package com.intellij.openapi.application;

public final class WriteIntentReadAction {
  private WriteIntentReadAction() { }

  public static void run(Runnable action) { action.run(); }
}
