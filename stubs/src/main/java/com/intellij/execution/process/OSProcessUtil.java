// Stand-in for the platform's OSProcessUtil: ends a process with all its descendants.
package com.intellij.execution.process;

public final class OSProcessUtil {
  private OSProcessUtil() { }

  public static int getCurrentProcessId() { return (int) ProcessHandle.current().pid(); }

  /** This application's process id, as text. */
  public static String getApplicationPid() { return String.valueOf(getCurrentProcessId()); }

  public static int getProcessID(Process process) { return (int) process.pid(); }

  public static void killProcess(Process process) { process.destroyForcibly(); }

  /** Ends the process with the id; false where there is none or it can't be ended. */
  public static boolean killProcess(int pid) { return ProcessHandle.of(pid).map(ProcessHandle::destroyForcibly).orElse(false); }

  public static void killProcessTree(Process process) {
    process.descendants().forEach(ProcessHandle::destroyForcibly);
    process.destroyForcibly();
  }
}
