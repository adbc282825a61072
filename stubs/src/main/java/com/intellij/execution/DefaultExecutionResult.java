// Stand-in for the platform's DefaultExecutionResult: a console and the process it shows.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public class DefaultExecutionResult implements ExecutionResult {
  private final ExecutionConsole myConsole;
  private final ProcessHandler myProcessHandler;

  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler) {
    myConsole = console;
    myProcessHandler = processHandler;
  }

  @Override public ExecutionConsole getExecutionConsole() { return myConsole; }

  @Override public ProcessHandler getProcessHandler() { return myProcessHandler; }

  private final com.intellij.openapi.actionSystem.AnAction[] myRestartActions = com.intellij.openapi.actionSystem.AnAction.EMPTY_ARRAY;

  /** The actions that start the run again (a rerun of failed tests...). */
  public com.intellij.openapi.actionSystem.AnAction[] getRestartActions() { return myRestartActions; }
}
