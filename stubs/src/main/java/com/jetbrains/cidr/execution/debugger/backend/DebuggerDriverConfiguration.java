// Stand-in for the debugger back end's DebuggerDriverConfiguration: how to start a debugger driver process.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.ArchitectureType;
import org.jetbrains.annotations.NotNull;

public abstract class DebuggerDriverConfiguration {
  public abstract @NotNull GeneralCommandLine createDriverCommandLine(@NotNull DebuggerDriver driver,
                                                                    @NotNull ArchitectureType architectureType);

  /** A host path as the debugger's environment sees it; the same path for a local debugger. */
  public @NotNull String convertToEnvPath(@NotNull String path) { return path; }
}
