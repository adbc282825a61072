// Stand-in for the C/C++ IDE's LLDB driver configuration of a toolchain. The stand-in host has no LLDB front end to
// start, so it makes no driver command line.
package com.jetbrains.cidr.cpp.execution.debugger.backend;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration;
import org.jetbrains.annotations.NotNull;

public class CLionLLDBDriverConfiguration extends LLDBDriverConfiguration {
  private final Project myProject;
  private final CPPToolchains.Toolchain myToolchain;

  public CLionLLDBDriverConfiguration(Project project, CPPToolchains.Toolchain toolchain, boolean isElevated, boolean emulateTerminal) {
    myProject = project;
    myToolchain = toolchain;
  }

  @Override
  public @NotNull GeneralCommandLine createDriverCommandLine(@NotNull DebuggerDriver driver, @NotNull ArchitectureType architectureType)
    throws ExecutionException {
    throw new ExecutionException("No LLDB front end for " + myToolchain.getName() + " in " + myProject.getName());
  }
}
