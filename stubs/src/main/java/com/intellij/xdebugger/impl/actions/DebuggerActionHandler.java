// Stand-in for the platform's handler of a debugger action: whether it shows, whether it is enabled, and what it does.
package com.intellij.xdebugger.impl.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

public abstract class DebuggerActionHandler {
  public abstract void perform(Project project, AnActionEvent event);

  public abstract boolean isEnabled(Project project, AnActionEvent event);

  public boolean isHidden(Project project, AnActionEvent event) { return false; }
}
