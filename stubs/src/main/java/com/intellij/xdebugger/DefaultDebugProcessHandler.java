// Stand-in for the platform's DefaultDebugProcessHandler: the handler of a debug session without a process of its own.
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;

public class DefaultDebugProcessHandler extends ProcessHandler {
  @Override protected void startProcess() { }

  @Override public void destroyProcess() { notifyProcessTerminated(0); }

  public boolean isSilentlyDestroyOnClose() { return false; }
}
