// Stand-in for the debugger back end's DebuggerCommandException.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;

public class DebuggerCommandException extends ExecutionException {
  public DebuggerCommandException(String message) { super(message); }
}
