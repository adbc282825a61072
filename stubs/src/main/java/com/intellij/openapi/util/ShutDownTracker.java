// Stand-in for the platform's ShutDownTracker: tasks run when the JVM shuts down.
package com.intellij.openapi.util;

public final class ShutDownTracker {
  private static final ShutDownTracker ourInstance = new ShutDownTracker();

  public static ShutDownTracker getInstance() { return ourInstance; }

  public void registerShutdownTask(Runnable task) { Runtime.getRuntime().addShutdownHook(new Thread(task, "shutdown task")); }
}
