// Stand-in for the platform's HierarchyBrowserManager (a project service): the Hierarchy tool window's tabs, where
// hierarchy browsers are shown.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.ContentManager;

@Service(Service.Level.PROJECT)
public final class HierarchyBrowserManager {
  private final Project myProject;

  public HierarchyBrowserManager(Project project) { myProject = project; }

  public static HierarchyBrowserManager getInstance(Project project) { return project.getService(HierarchyBrowserManager.class); }

  public ContentManager getContentManager() { return ToolWindowManager.getInstance(myProject).getToolWindow("Hierarchy").getContentManager(); }
}
