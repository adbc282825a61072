// Stand-in for the platform's CapturingProcessRunner: starts a handler and collects its output until it ends.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class CapturingProcessRunner {
  private final ProcessHandler handler;
  private final ProcessOutput output = new ProcessOutput();

  public CapturingProcessRunner(ProcessHandler handler) {
    this.handler = handler;
    handler.addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) output.appendStdout(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) output.appendStderr(event.getText());
      }

      @Override public void processTerminated(ProcessEvent event) { output.setExitCode(event.getExitCode()); }
    });
  }

  public ProcessOutput runProcess() {
    handler.startNotify();
    handler.waitFor();
    return output;
  }

  public ProcessOutput runProcess(int timeoutInMilliseconds) {
    handler.startNotify();
    if (!handler.waitFor(timeoutInMilliseconds)) {
      output.setTimeout();
      handler.destroyProcess();
    }
    return output;
  }
}
