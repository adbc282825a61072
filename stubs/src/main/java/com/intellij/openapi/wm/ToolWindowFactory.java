// Stand-in for the platform's ToolWindowFactory: fills a tool window registered with <toolWindow factoryClass=..>.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
  void createToolWindowContent(Project project, ToolWindow toolWindow);

  default boolean shouldBeAvailable(Project project) { return true; }

  /** Called once the window exists, before its content is made. */
  default void init(ToolWindow toolWindow) { }
}
