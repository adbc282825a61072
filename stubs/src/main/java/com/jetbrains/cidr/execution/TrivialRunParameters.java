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

  public TrivialRunParameters(DebuggerDriverConfiguration driverConfiguration, com.intellij.execution.configurations.GeneralCommandLine commandLine) {
    this(driverConfiguration, new TrivialInstaller(commandLine));
  }

  @Override public Installer getInstaller() { return myInstaller; }
  @Override public DebuggerDriverConfiguration getDebuggerDriverConfiguration() { return myDriverConfiguration; }
}
