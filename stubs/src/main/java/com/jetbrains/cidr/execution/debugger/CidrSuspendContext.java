// Stand-in for the debugger's CidrSuspendContext: the stopped target, with the stack of the thread that stopped it.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.xdebugger.frame.XSuspendContext;

public class CidrSuspendContext extends XSuspendContext {
  private final CidrExecutionStack myActiveStack;

  public CidrSuspendContext(CidrExecutionStack activeStack) { myActiveStack = activeStack; }

  @Override
  public CidrExecutionStack getActiveExecutionStack() { return myActiveStack; }
}
