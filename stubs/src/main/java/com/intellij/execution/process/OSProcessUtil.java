// Stand-in for the platform's OSProcessUtil: ends a process with all its descendants.
package com.intellij.execution.process;

public final class OSProcessUtil {
  private OSProcessUtil() { }

  public static int getCurrentProcessId() { return (int) ProcessHandle.current().pid(); }

  public static void killProcessTree(Process process) {
    process.descendants().forEach(ProcessHandle::destroyForcibly);
    process.destroyForcibly();
  }
}
