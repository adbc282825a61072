// Stand-in for the debugger back end's DebuggerDriverConfiguration: how to start a debugger driver process.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.UserDataHolderBase;
import com.jetbrains.cidr.ArchitectureType;
import org.jetbrains.annotations.NotNull;

public abstract class DebuggerDriverConfiguration extends UserDataHolderBase {
  private String myDebugProcessName;

  public abstract @NotNull GeneralCommandLine createDriverCommandLine(@NotNull DebuggerDriver driver,
                                                                    @NotNull ArchitectureType architectureType)
    throws ExecutionException;

  /** Makes the driver that talks to this configuration's debugger and tells the handler what it reports. */
  public @NotNull DebuggerDriver createDriver(@NotNull DebuggerDriver.Handler handler, @NotNull ArchitectureType architectureType)
    throws ExecutionException {
    throw new ExecutionException("No driver for " + getClass().getSimpleName());
  }

  /** The name the debugger's process is shown (and logged) under. */
  public void setDebugProcessName(@NotNull String name) { myDebugProcessName = name; }

  /** Whether the debugger can attach to a running local process. */
  public boolean isAttachSupported() { return true; }

  /** A host path as the debugger's environment sees it; the same path for a local debugger. */
  public @NotNull String convertToEnvPath(@NotNull String path) { return path; }
}
