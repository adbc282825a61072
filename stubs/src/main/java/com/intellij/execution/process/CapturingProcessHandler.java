// Stand-in for the platform's CapturingProcessHandler: starts a command line's process and can collect its output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

/**
 * Extends BaseProcessHandler, not OSProcessHandler as the platform's class does, and passes a null
 * charset, so output is decoded with the JVM default rather than the command line's charset.
 */
public class CapturingProcessHandler extends BaseProcessHandler<Process> {
  public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(start(commandLine), commandLine.getCommandLineString(), null);
  }

  private static Process start(GeneralCommandLine commandLine) throws ExecutionException {
    try {
      return commandLine.createProcess();
    }
    catch (ExecutionException e) {
      throw new ProcessNotCreatedException(e.getMessage(), e, commandLine);
    }
  }

  public ProcessOutput runProcess() { return new CapturingProcessRunner(this).runProcess(); }

  public ProcessOutput runProcess(int timeoutInMilliseconds) { return new CapturingProcessRunner(this).runProcess(timeoutInMilliseconds); }
}
