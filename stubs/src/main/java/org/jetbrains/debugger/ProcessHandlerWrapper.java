// Stand-in for the platform's ProcessHandlerWrapper: the handler of a debug session over the run's own handler;
// start, text and termination pass through.
package org.jetbrains.debugger;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XDebugProcess;

public class ProcessHandlerWrapper extends ProcessHandler {
  private final XDebugProcess myDebugProcess;
  private final ProcessHandler myHandler;

  public ProcessHandlerWrapper(XDebugProcess debugProcess, ProcessHandler handler) {
    myDebugProcess = debugProcess;
    myHandler = handler;
    handler.addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) { notifyTextAvailable(event.getText(), outputType); }

      @Override public void processTerminated(ProcessEvent event) { notifyProcessTerminated(event.getExitCode()); }
    });
  }

  @Override protected void startProcess() { myHandler.startNotify(); }

  /**
   * This stub only destroys the wrapped handler and never stops the debug process passed in,
   * whereas the platform's wrapper stops that process first.
   */
  @Override public void destroyProcess() { myHandler.destroyProcess(); }

  @Override public java.io.OutputStream getProcessInput() { return myHandler.getProcessInput(); }
}
