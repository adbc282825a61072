// Stands in for the C/C++ tooling's run configuration extension point (cidr.runConfigurationExtension).
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;

import java.io.File;
import java.nio.file.Path;

public abstract class CidrRunConfigurationExtensionBase {
  protected static final Logger LOG = Logger.getInstance(CidrRunConfigurationExtensionBase.class);

  public static final ExtensionPointName<CidrRunConfigurationExtensionBase> EP_NAME =
    ExtensionPointName.create("cidr.runConfigurationExtension");

  public boolean isApplicableFor(OCRunConfiguration<?, ?> configuration) { return false; }

  public boolean isEnabledFor(OCRunConfiguration<?, ?> applicableConfiguration, CidrToolEnvironment environment,
                              RunnerSettings runnerSettings) {
    return false;
  }

  /** Changes the command line the configuration starts for the runner. */
  public void patchCommandLine(OCRunConfiguration<?, ?> configuration, RunnerSettings runnerSettings, CidrToolEnvironment environment,
                               GeneralCommandLine cmdLine, String runnerId, ConfigurationExtensionContext context)
    throws ExecutionException {
  }

  /** Changes the state (its console) before it starts. */
  public void patchCommandLineState(OCRunConfiguration<?, ?> configuration, RunnerSettings runnerSettings, CidrToolEnvironment environment,
                                    File projectBaseDir, CommandLineState state, String runnerId, ConfigurationExtensionContext context)
    throws ExecutionException {
  }

  /** Follows the started process. */
  public void attachToProcess(OCRunConfiguration<?, ?> configuration, ProcessHandler handler, CidrToolEnvironment environment,
                              RunnerSettings runnerSettings, String runnerId, ConfigurationExtensionContext context) {
  }

  /** The debug process this extension starts instead of the configuration's own; null leaves it to the configuration. */
  public XDebugProcess createDebugProcess(Project project, Path file, CidrToolEnvironment environment, RunParameters parameters,
                                         XDebugSession session, TextConsoleBuilder consoleBuilder, boolean isEmulatedTerminal)
    throws ExecutionException {
    return null;
  }
}
