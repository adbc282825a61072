// Stand-in for the platform's XBreakpointProperties: the settings a kind of breakpoint keeps.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointProperties<T> {
  public abstract T getState();

  public abstract void loadState(T state);
}
