// Stand-in for the C/C++ product's CidrRunProcessUtil: runs a process handler to its end and collects its output.
package com.jetbrains.cidr.execution;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Key;

public final class CidrRunProcessUtil {
  private CidrRunProcessUtil() { }

  /** Runs the process under the current progress indicator (see runProcess). */
  public static ProcessOutput runWithProgress(ProcessHandler handler, int timeoutMillis) {
    return runProcess(handler, com.intellij.openapi.progress.ProgressManager.getInstance().getProgressIndicator(), timeoutMillis);
  }

  /** Waits for the process (at most timeoutMillis when positive); a cancelled indicator stops it. */
  public static ProcessOutput runProcess(ProcessHandler handler, ProgressIndicator indicator, int timeoutMillis) {
    ProcessOutput output = new ProcessOutput();
    handler.addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) output.appendStdout(event.getText());
        else if (outputType == ProcessOutputTypes.STDERR) output.appendStderr(event.getText());
      }

      @Override public void processTerminated(ProcessEvent event) { output.setExitCode(event.getExitCode()); }
    });
    handler.startNotify();
    long deadline = timeoutMillis > 0 ? System.currentTimeMillis() + timeoutMillis : Long.MAX_VALUE;
    while (!handler.waitFor(100)) {
      boolean cancelled = indicator != null && indicator.isCanceled();
      if (cancelled || System.currentTimeMillis() > deadline) {
        handler.destroyProcess();
        if (cancelled) output.setCancelled(); else output.setTimeout();
        handler.waitFor(1000);
        break;
      }
    }
    return output;
  }
}
