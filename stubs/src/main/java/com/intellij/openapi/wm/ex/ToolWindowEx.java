// Stand-in for the platform's ToolWindowEx: the tool window the host makes.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;

public class ToolWindowEx extends ToolWindow {
  public ToolWindowEx(Project project, String id) { super(project, id); }
}
