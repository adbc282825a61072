// Stand-in for the platform's debugger action base: an action shown, enabled and performed as its handler says.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.impl.DebuggerSupport;

/**
 * Hidden without a project or by the handler; enabled only when shown and the handler agrees.
 */
public abstract class XDebuggerActionBase extends AnAction {
  protected abstract DebuggerActionHandler getHandler(DebuggerSupport debuggerSupport);

  @Override
  public void update(AnActionEvent e) {
    Project project = e.getProject();
    DebuggerActionHandler handler = getHandler(new DebuggerSupport());
    boolean hidden = project == null || handler.isHidden(project, e);
    e.getPresentation().setVisible(!hidden);
    e.getPresentation().setEnabled(!hidden && handler.isEnabled(project, e));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project != null) getHandler(new DebuggerSupport()).perform(project, e);
  }
}
