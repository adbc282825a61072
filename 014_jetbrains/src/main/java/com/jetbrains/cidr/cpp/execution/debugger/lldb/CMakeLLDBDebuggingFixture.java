package com.jetbrains.cidr.cpp.execution.debugger.lldb;

import com.jetbrains.cidr.cpp.execution.CMakeExecutionFixture;

import org.jetbrains.annotations.NotNull;

/** The LLDB debugging fixture of a CMake project's execution fixture. */
public class CMakeLLDBDebuggingFixture extends CLionLLDBDebuggingFixture<CMakeExecutionFixture> {
  public CMakeLLDBDebuggingFixture(@NotNull CMakeExecutionFixture fixture) {
    super(fixture);
  }
}
