// Stand-in for the platform's tool window ids (the Run and Debug ones are also the executors' ids).
package com.intellij.openapi.wm;

public final class ToolWindowId {
  public static final String RUN = "Run";
  public static final String DEBUG = "Debug";

  private ToolWindowId() { }
}
