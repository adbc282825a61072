// Stand-in for the platform's XSuspendContext: what the target looks like while suspended.
package com.intellij.xdebugger.frame;

public abstract class XSuspendContext {
  public XExecutionStack getActiveExecutionStack() { return null; }
}
