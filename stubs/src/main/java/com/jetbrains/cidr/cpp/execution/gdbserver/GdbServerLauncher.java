// Stand-in for the C/C++ IDE's launcher of GDB-server configurations. Run starts the GDB server with the parameters
// the subclass builds; Debug starts it too and gives the debug process that connects GDB to it ("target remote").
package com.jetbrains.cidr.cpp.execution.gdbserver;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.execution.CidrLauncher;
import com.jetbrains.cidr.execution.RunParameters;
import com.jetbrains.cidr.execution.TrivialInstaller;
import com.jetbrains.cidr.execution.TrivialRunParameters;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;
import com.jetbrains.cidr.system.LocalHost;

import java.io.File;
import java.util.List;

public abstract class GdbServerLauncher extends CidrLauncher {
  private final ExecutionEnvironment myEnvironment;
  private final GdbServerRunConfiguration myConfiguration;
  protected final CPPToolchains.Toolchain myToolchain;

  protected GdbServerLauncher(ExecutionEnvironment environment, GdbServerRunConfiguration configuration, CPPToolchains.Toolchain toolchain) {
    myEnvironment = environment;
    myConfiguration = configuration;
    myToolchain = toolchain;
  }

  public GdbServerRunConfiguration getConfiguration() { return myConfiguration; }

  public ExecutionEnvironment getEnvironment() { return myEnvironment; }

  @Override
  public Project getProject() { return myConfiguration.getProject(); }

  /** The program file to flash and debug, and the environment it was built in. */
  protected Pair<File, CPPEnvironment> getRunFileAndEnvironment() throws ExecutionException {
    String executable = myConfiguration.getExecutable();
    if (executable == null || executable.isEmpty()) throw new ExecutionException("No executable is set for " + myConfiguration.getName());
    return Pair.create(new File(executable), new CPPEnvironment(myToolchain, LocalHost.INSTANCE));
  }

  @Override
  public File getRunFile() throws ExecutionException { return getRunFileAndEnvironment().first; }

  /** The GDB server's arguments. */
  protected abstract String getGdbServerParameters(GdbServerRunConfiguration configuration) throws ExecutionException;

  protected GeneralCommandLine createGdbServerCommandLine() throws ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine(getConfiguration().getServerExecutable())
      .withParameters(ParametersListUtil.parse(getGdbServerParameters(getConfiguration())));
    String workingDirectory = getConfiguration().getWorkingDirectory();
    if (workingDirectory != null && !workingDirectory.isEmpty()) commandLine.withWorkDirectory(workingDirectory);
    commandLine.withEnvironment(getConfiguration().getEnvs());
    return commandLine;
  }

  @Override
  public ProcessHandler createProcess(CommandLineState state) throws ExecutionException {
    return new OSProcessHandler(createGdbServerCommandLine());
  }

  @Override
  public XDebugProcess createDebugProcess(CommandLineState state, XDebugSession session) throws ExecutionException {
    File file = getRunFileAndEnvironment().first;
    CPPDebugger debugger = getConfiguration().getDebuggerData().getDebugger();
    RunParameters runParameters = new TrivialRunParameters(new CLionGDBDriverConfiguration(getProject(), debugger),
                                                           new TrivialInstaller(new GeneralCommandLine(file.getPath())));
    CidrRemoteDebugParameters remoteParameters =
      createRemoteParameters(getConfiguration().getGdbRemoteString(), file.getPath(), new java.util.ArrayList<>(), getRunFileAndEnvironment().second);
    GdbWithGdbServerProcess process = createGdbServerProcess(runParameters, remoteParameters, session, state.getConsoleBuilder());
    process.installServerProcess(createGdbServerProcess(createGdbServerCommandLine()));
    return process;
  }

  /** Where GDB connects ("target remote") and the symbol file it loads. */
  protected CidrRemoteDebugParameters createRemoteParameters(String gdbRemoteString, String symbolFileName, List<String> additionalCommands,
                                                             CPPEnvironment environment) throws ExecutionException {
    return new CidrRemoteDebugParameters(gdbRemoteString, symbolFileName, null, List.of());
  }

  /** Starts the GDB server. */
  protected com.intellij.execution.process.BaseProcessHandler<?> createGdbServerProcess(GeneralCommandLine commandLine) throws ExecutionException {
    return new OSProcessHandler(commandLine);
  }

  protected GdbWithGdbServerProcess createGdbServerProcess(RunParameters runParameters,
                                                           CidrRemoteDebugParameters remoteParameters,
                                                           XDebugSession session,
                                                           TextConsoleBuilder consoleBuilder) throws ExecutionException {
    return new GdbWithGdbServerProcess(runParameters, remoteParameters, session, consoleBuilder);
  }
}
