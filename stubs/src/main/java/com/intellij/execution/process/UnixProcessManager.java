// Stand-in for the platform's UnixProcessManager: signals to a process and the processes it started.
package com.intellij.execution.process;

import java.io.IOException;

public final class UnixProcessManager {
  private UnixProcessManager() { }

  /** Sends SIGINT to the process and each of its descendants, with the system's `kill`. */
  public static boolean sendSigIntToProcessTree(Process process) {
    StringBuilder pids = new StringBuilder();
    process.descendants().forEach(p -> pids.append(' ').append(p.pid()));
    try {
      return new ProcessBuilder(("kill -INT " + process.pid() + pids).split(" ")).start().waitFor() == 0;
    }
    catch (IOException e) {
      return false;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
