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

  /** The builder of the run's console: by default a console of the project that runs the builder's filters. */
  public TextConsoleBuilder getConsoleBuilder() {
    if (myConsoleBuilder == null) {
      myConsoleBuilder = new TextConsoleBuilder() {
        @Override public com.intellij.execution.ui.ConsoleView getConsole() {
          com.intellij.execution.ui.ConsoleView console = new com.intellij.execution.impl.ConsoleViewImpl(myEnvironment.getProject(), true);
          getFilters().forEach(console::addMessageFilter);
          return console;
        }
      };
    }
    return myConsoleBuilder;
  }

  public void setConsoleBuilder(TextConsoleBuilder consoleBuilder) { myConsoleBuilder = consoleBuilder; }

  protected abstract ProcessHandler startProcess() throws ExecutionException;

  @Override
  public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) throws ExecutionException {
    ProcessHandler handler = startProcess();
    com.intellij.execution.ui.ConsoleView console = getConsoleBuilder().getConsole();
    if (console != null) console.attachToProcess(handler);
    // The result holds only the console and the process handler; the platform's CommandLineState
    // also adds the executor's actions to its result.
    return new ExecutionResult() {
      @Override public ExecutionConsole getExecutionConsole() { return console; }
      @Override public ProcessHandler getProcessHandler() { return handler; }
    };
  }
}
