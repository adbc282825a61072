// Stand-in for the C/C++ tooling's launcher: starts a configuration's process for Run and its debug process for Debug.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;

import java.util.List;

public abstract class CidrLauncher {
  public abstract Project getProject();

  /** The program file this launcher runs. */
  public java.io.File getRunFile() throws ExecutionException { throw new ExecutionException("This launcher runs no program file"); }

  public abstract ProcessHandler createProcess(CommandLineState state) throws ExecutionException;

  public abstract XDebugProcess createDebugProcess(CommandLineState state, XDebugSession session) throws ExecutionException;

  /** Actions added to the console toolbar of the run. */
  protected void collectAdditionalActions(CommandLineState state, ProcessHandler processHandler, ExecutionConsole console,
                                          List<? super AnAction> actions) throws ExecutionException {
  }

  /** The folder of the project, where the console resolves relative paths. */
  protected java.io.File getProjectBaseDir() {
    String basePath = getProject().getBasePath();
    return basePath == null ? null : new java.io.File(basePath);
  }

  /** The console of the run; it has no filters of its own here. */
  protected com.intellij.execution.filters.TextConsoleBuilder createConsoleBuilder(CommandLineState state,
                                                                                 com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment environment,
                                                                                 java.io.File projectBaseDir, boolean emulateTerminal) {
    return new com.intellij.execution.filters.TextConsoleBuilder() { };
  }

  /** Starts the command line on the environment's host machine. */
  protected com.intellij.execution.process.BaseProcessHandler<?> createProcessHandler(com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment environment,
                                                                                    com.intellij.execution.configurations.GeneralCommandLine commandLine,
                                                                                    boolean usePty, boolean elevated, boolean colored,
                                                                                    boolean emulateTerminal) throws ExecutionException {
    return environment.getHostMachine().createProcessBuilder().withPty(usePty).withElevated(elevated).withColoredOutput(colored)
      .withEmulateTerminal(emulateTerminal).build(commandLine);
  }

  /** Prepares a started handler (terminal echo and the project's process listeners): nothing to add here. */
  protected void configProcessHandler(ProcessHandler handler, boolean isEmulateTerminal, boolean gracefulTermination, Project project) {
  }
}
