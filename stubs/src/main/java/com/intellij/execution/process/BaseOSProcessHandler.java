// Stand-in for the platform's BaseOSProcessHandler: the handler of an already started OS process.
package com.intellij.execution.process;

import java.nio.charset.Charset;

public class BaseOSProcessHandler extends BaseProcessHandler<Process> {
  public BaseOSProcessHandler(Process process, String commandLine, Charset charset) {
    super(process, commandLine, charset);
  }

  @Override public java.io.OutputStream getProcessInput() { return myProcess.getOutputStream(); }

  /** How the output is read; the stand-in reads every stream on its own blocking thread either way. */
  protected com.intellij.util.io.BaseOutputReader.Options readerOptions() { return com.intellij.util.io.BaseOutputReader.Options.forMostlySilentProcess(); }
}
