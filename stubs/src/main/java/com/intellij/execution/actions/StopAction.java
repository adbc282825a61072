// Stand-in for the platform's Stop action (id Stop): stops what runs in the project, here its debug sessions; enabled
// while one runs.
package com.intellij.execution.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

import java.util.Arrays;
import java.util.List;

public class StopAction extends DumbAwareAction {
  private static List<XDebugSession> running(Project project) {
    if (project == null) return List.of();
    return Arrays.stream(XDebuggerManager.getInstance(project).getDebugSessions()).filter(s -> !s.isStopped()).toList();
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(!running(e.getProject()).isEmpty());
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    running(e.getProject()).forEach(XDebugSession::stop);
  }
}
