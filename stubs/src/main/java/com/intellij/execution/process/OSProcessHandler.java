// Stand-in for the platform's OSProcessHandler: starts a command line and handles its process.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

import java.io.OutputStream;

public class OSProcessHandler extends BaseProcessHandler<Process> {
  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine.createProcess(), commandLine.getCommandLineString(), null);
  }

  public OSProcessHandler(Process process, String commandLine) {
    super(process, commandLine, null);
  }

  @Override public OutputStream getProcessInput() { return myProcess.getOutputStream(); }

  /** How the output is read; the stand-in reads every stream on its own blocking thread either way. */
  protected com.intellij.util.io.BaseOutputReader.Options readerOptions() { return com.intellij.util.io.BaseOutputReader.Options.forMostlySilentProcess(); }

  /** A handler whose run the host does not announce. */
  public static class Silent extends OSProcessHandler {
    public Silent(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }
  }
}
