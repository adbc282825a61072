// Stands in for the C/C++ tooling's run configuration extension point (cidr.runConfigurationExtension).
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;

import java.nio.file.Path;

public abstract class CidrRunConfigurationExtensionBase {
  public static final ExtensionPointName<CidrRunConfigurationExtensionBase> EP_NAME =
    ExtensionPointName.create("cidr.runConfigurationExtension");

  public boolean isApplicableFor(OCRunConfiguration<?, ?> configuration) { return false; }

  public boolean isEnabledFor(OCRunConfiguration<?, ?> applicableConfiguration, CidrToolEnvironment environment,
                              RunnerSettings runnerSettings) {
    return false;
  }

  /** The debug process this extension starts instead of the configuration's own; null leaves it to the configuration. */
  public XDebugProcess createDebugProcess(Project project, Path file, CidrToolEnvironment environment, RunParameters parameters,
                                         XDebugSession session, TextConsoleBuilder consoleBuilder, boolean isEmulatedTerminal)
    throws ExecutionException {
    return null;
  }
}
