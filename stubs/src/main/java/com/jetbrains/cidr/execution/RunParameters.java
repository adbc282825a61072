// Stands in for the C/C++ tooling's parameters of a debug run: the installer and the debugger driver.
package com.jetbrains.cidr.execution;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

public abstract class RunParameters {
  public abstract Installer getInstaller();

  public abstract DebuggerDriverConfiguration getDebuggerDriverConfiguration();
}
