// Stand-in for the platform's debugger-manager listener (XDebuggerManager.TOPIC): a debug process started.
package com.intellij.xdebugger;

public interface XDebuggerManagerListener {
  default void processStarted(XDebugProcess debugProcess) { }
}
