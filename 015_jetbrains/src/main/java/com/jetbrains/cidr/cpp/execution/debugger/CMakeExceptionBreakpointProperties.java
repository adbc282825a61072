package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.Nullable;

/**
 * The breakpoint on CMake errors keeps no settings of its own.
 */
public final class CMakeExceptionBreakpointProperties extends XBreakpointProperties<CMakeExceptionBreakpointProperties> {
  @Override
  public @Nullable CMakeExceptionBreakpointProperties getState() {
    return this;
  }

  @Override
  public void loadState(CMakeExceptionBreakpointProperties state) {
  }
}
