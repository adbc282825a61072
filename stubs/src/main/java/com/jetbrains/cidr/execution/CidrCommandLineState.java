// Stand-in for the C/C++ tooling's command-line state: the launcher starts the process.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.configurations.CommandLineState;

public class CidrCommandLineState extends CommandLineState {
  private final CidrLauncher myLauncher;

  public CidrCommandLineState(ExecutionEnvironment environment, CidrLauncher launcher) {
    super(environment);
    myLauncher = launcher;
  }

  public CidrLauncher getLauncher() { return myLauncher; }

  @Override
  protected ProcessHandler startProcess() throws ExecutionException { return myLauncher.createProcess(this); }
}
