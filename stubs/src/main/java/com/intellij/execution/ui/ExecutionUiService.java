// Stand-in for the platform's ExecutionUiService: shows a started run in the Run tool window (here: prints it and
// starts its process).
package com.intellij.execution.ui;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.idea.Host;

public class ExecutionUiService {
  private static final ExecutionUiService INSTANCE = new ExecutionUiService();

  public static ExecutionUiService getInstance() { return INSTANCE; }

  public RunContentDescriptor showRunContent(ExecutionResult result, ExecutionEnvironment environment) {
    String name = environment.getRunProfile().getName();
    Host.out.invoke("[run] show " + name + " (" + environment.getExecutor().getId() + ")");
    if (result.getProcessHandler() != null) result.getProcessHandler().startNotify();
    return new RunContentDescriptor(result.getExecutionConsole(), result.getProcessHandler(), null, name);
  }
}
