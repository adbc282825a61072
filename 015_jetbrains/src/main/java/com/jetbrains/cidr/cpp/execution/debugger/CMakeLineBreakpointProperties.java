package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.Nullable;

/**
 * A line breakpoint in a CMake script keeps no settings of its own.
 */
public final class CMakeLineBreakpointProperties extends XBreakpointProperties<CMakeLineBreakpointProperties> {
  @Override
  public @Nullable CMakeLineBreakpointProperties getState() {
    return this;
  }

  @Override
  public void loadState(CMakeLineBreakpointProperties state) {
  }
}
