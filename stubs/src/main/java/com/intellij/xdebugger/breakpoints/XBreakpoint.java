// Stand-in for the platform's XBreakpoint: a breakpoint of a type, with its properties.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

public interface XBreakpoint<P extends XBreakpointProperties> {
  boolean isEnabled();

  void setEnabled(boolean enabled);

  XBreakpointType<?, P> getType();

  P getProperties();

  /** Where the breakpoint is; null for one that is not in a file. */
  XSourcePosition getSourcePosition();
}
