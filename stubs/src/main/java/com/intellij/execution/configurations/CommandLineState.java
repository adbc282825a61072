// Stand-in for the platform's CommandLineState: the state of a run that starts a process, with its console builder.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ExecutionConsole;

public abstract class CommandLineState implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;
  private TextConsoleBuilder myConsoleBuilder;

  protected CommandLineState(ExecutionEnvironment environment) { myEnvironment = environment; }

  public ExecutionEnvironment getEnvironment() { return myEnvironment; }

  public TextConsoleBuilder getConsoleBuilder() { return myConsoleBuilder; }

  public void setConsoleBuilder(TextConsoleBuilder consoleBuilder) { myConsoleBuilder = consoleBuilder; }

  protected abstract ProcessHandler startProcess() throws ExecutionException;

  @Override
  public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) throws ExecutionException {
    ProcessHandler handler = startProcess();
    return new ExecutionResult() {
      @Override public ExecutionConsole getExecutionConsole() { return null; }
      @Override public ProcessHandler getProcessHandler() { return handler; }
    };
  }
}
