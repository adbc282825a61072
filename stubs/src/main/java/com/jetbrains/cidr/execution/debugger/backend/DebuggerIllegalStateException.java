// Stand-in for the debugger back end's DebuggerIllegalStateException.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;

public class DebuggerIllegalStateException extends ExecutionException {
  public DebuggerIllegalStateException(String message) { super(message); }
}
