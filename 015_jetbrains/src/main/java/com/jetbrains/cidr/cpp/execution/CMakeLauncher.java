/*
 * Receives from CMakeAppRunConfiguration.getState a command line that extensions have already
 * patched, together with the toolchain environment, the applicable extensions, the runner id and
 * the shared context. For Run, createProcess starts the command line, on the toolchain's host when
 * that host is remote, and lets every extension attach to the handler. For Debug,
 * createDebugProcess asks each extension in list order for a debug process and takes the first
 * non-null one. Otherwise it falls back to a local debug process driven by the toolchain's GDB
 * driver configuration.
 */
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.execution.CidrLauncher;
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase;
import com.jetbrains.cidr.execution.ConfigurationExtensionContext;
import com.jetbrains.cidr.execution.RunParameters;
import com.jetbrains.cidr.execution.TrivialRunParameters;
import com.jetbrains.cidr.execution.debugger.CidrLocalDebugProcess;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.List;

/**
 * Launches the executable of a CMake application configuration: runs it for Run and, for Debug, debugs it with the
 * profile's toolchain's debugger (a registered run configuration extension may start its own debug process instead).
 */
final class CMakeLauncher extends CidrLauncher {
  private final CMakeAppRunConfiguration myConfiguration;
  private final GeneralCommandLine myCommandLine;
  /**
   * Null when the profile had no info; running still works on the local machine, but debugging
   * throws.
   */
  private final @Nullable CPPEnvironment myEnvironment;
  /**
   * The same filtered list getState used to patch the command line.
   */
  private final List<CidrRunConfigurationExtensionBase> myExtensions;
  private final String myRunnerId;
  /**
   * The context shared with the patch steps in getState.
   */
  private final ConfigurationExtensionContext myContext;

  CMakeLauncher(@NotNull CMakeAppRunConfiguration configuration, @NotNull GeneralCommandLine commandLine, @Nullable CPPEnvironment environment,
                @NotNull List<CidrRunConfigurationExtensionBase> extensions, @NotNull String runnerId,
                @NotNull ConfigurationExtensionContext context) {
    myConfiguration = configuration;
    myCommandLine = commandLine;
    myEnvironment = environment;
    myExtensions = extensions;
    myRunnerId = runnerId;
    myContext = context;
  }

  @Override
  public Project getProject() { return myConfiguration.getProject(); }

  @Override
  public ProcessHandler createProcess(CommandLineState state) throws ExecutionException {
    // The program of a remote toolchain (a container, an SSH machine) runs on its host.
    ProcessHandler handler = myEnvironment != null && myEnvironment.getHostMachine().isRemote()
                             ? myEnvironment.getHostMachine().createProcessBuilder().build(myCommandLine)
                             : new OSProcessHandler(myCommandLine);
    // Every applicable extension sees the handler before it is returned to the caller.
    for (CidrRunConfigurationExtensionBase extension : myExtensions) {
      extension.attachToProcess(myConfiguration, handler, myEnvironment, null, myRunnerId, myContext);
    }
    return handler;
  }

  @Override
  public XDebugProcess createDebugProcess(CommandLineState state, XDebugSession session) throws ExecutionException {
    // Debugging needs a toolchain to build the driver configuration from.
    if (myEnvironment == null) throw new ExecutionException("No toolchain to debug " + myConfiguration.getName() + " with");
    CLionGDBDriverConfiguration driverConfiguration = new CLionGDBDriverConfiguration(getProject(), myEnvironment.getToolchain());
    // The installer is built from the same patched command line used for running.
    RunParameters parameters = new TrivialRunParameters(driverConfiguration, driverConfiguration.createInstaller(myCommandLine));
    for (CidrRunConfigurationExtensionBase extension : myExtensions) {
      // Extensions are asked in list order, and the first to return a process wins.
      XDebugProcess process = extension.createDebugProcess(getProject(), Path.of(myCommandLine.getExePath()), myEnvironment, parameters,
                                                           session, state.getConsoleBuilder(), false);
      if (process != null) return process;
    }
    // Reached when no extension supplies a debug process, including when the extension list is
    // empty.
    return new CidrLocalDebugProcess(parameters, session, state.getConsoleBuilder());
  }
}
