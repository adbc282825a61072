package com.jetbrains.cidr.cpp.execution.debugger.gdb;

import com.jetbrains.cidr.cpp.execution.CMakeExecutionFixture;

import org.jetbrains.annotations.NotNull;

/** The GDB debugging fixture of a CMake project's execution fixture. */
public class CMakeGDBDebuggingFixture extends CLionGDBDebuggingFixture<CMakeExecutionFixture> {
  public CMakeGDBDebuggingFixture(@NotNull CMakeExecutionFixture fixture) {
    super(fixture);
  }
}
