// Stand-in for the platform's OSProcessHandler: starts a command line and handles its process.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class OSProcessHandler extends BaseOSProcessHandler {
  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine.createProcess(), commandLine.getCommandLineString(), null);
  }

  public OSProcessHandler(Process process, String commandLine) {
    super(process, commandLine, null);
  }

  /** Whether the OS can end the process: it is still running. */
  public static boolean processCanBeKilledByOS(Process process) { return process != null && process.isAlive(); }

  /** A handler whose run the host does not announce. */
  public static class Silent extends OSProcessHandler {
    public Silent(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }
  }
}
