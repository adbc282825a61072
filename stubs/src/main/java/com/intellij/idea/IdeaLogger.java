// Stand-in for the platform's IdeaLogger: the id of the last action the user ran, which error reports name (the host
// sets it as it runs an action).
package com.intellij.idea;

public final class IdeaLogger {
  public static volatile String ourLastActionId = "";

  private IdeaLogger() { }
}
