// Stand-in for the LLDB back end's LLDBDriverConfiguration: how to start LLDB's driver, and where its framework is.
package com.jetbrains.cidr.execution.debugger.backend.lldb;

import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

import java.io.File;

public abstract class LLDBDriverConfiguration extends DebuggerDriverConfiguration {
  /** The LLDB framework this configuration loads for the architecture; null: none is found. */
  protected File getLLDBFrameworkFile(ArchitectureType architectureType) { return getBundledLLDBFrameworkFile(architectureType); }

  /** The LLDB framework shipped with the IDE; null: the stand-in host ships none. */
  protected File getBundledLLDBFrameworkFile(ArchitectureType architectureType) { return null; }

  protected ArchitectureType getDefaultTargetArchitecture() {
    return ArchitectureType.forVmCpuArch(com.intellij.util.system.CpuArch.CURRENT);
  }
}
