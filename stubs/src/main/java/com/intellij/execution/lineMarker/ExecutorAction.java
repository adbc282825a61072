// Stand-in for the platform's ExecutorAction: the run actions of the gutter, one per executor (Run, Debug and those
// registered as com.intellij.executor), each named by its executor; performing one runs the project's selected run
// configuration with that executor.
package com.intellij.execution.lineMarker;

import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.ArrayList;
import java.util.List;

public final class ExecutorAction extends AnAction {
  private final Executor myExecutor;

  private ExecutorAction(Executor executor) {
    super(executor.getActionName());
    myExecutor = executor;
  }

  public static AnAction[] getActions() { return getActions(0); }

  public static AnAction[] getActions(int order) {
    List<Executor> executors = new ArrayList<>(List.of(DefaultRunExecutor.getRunExecutorInstance(), DefaultDebugExecutor.getDebugExecutorInstance()));
    executors.addAll(Executor.EXECUTOR_EXTENSION_NAME.getExtensionList());
    return executors.stream().map(ExecutorAction::new).toArray(AnAction[]::new);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    var selected = RunManager.getInstance(e.getProject()).getSelectedConfiguration();
    if (selected != null) com.intellij.idea.Host.INSTANCE.runConfiguration(e.getProject(), selected.getName(), myExecutor.getId());
  }
}
