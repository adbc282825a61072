// Stands in for the C/C++ tooling's run parameters made of a driver configuration and an installer.
package com.jetbrains.cidr.execution;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

public class TrivialRunParameters extends RunParameters {
  private final DebuggerDriverConfiguration myDriverConfiguration;
  private final Installer myInstaller;

  public TrivialRunParameters(DebuggerDriverConfiguration driverConfiguration, Installer installer) {
    myDriverConfiguration = driverConfiguration;
    myInstaller = installer;
  }

  @Override public Installer getInstaller() { return myInstaller; }
  @Override public DebuggerDriverConfiguration getDebuggerDriverConfiguration() { return myDriverConfiguration; }
}
