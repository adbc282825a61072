// Stand-in for the platform's ProjectView: the project service of the project tool window.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;

public abstract class ProjectView {
  public static ProjectView getInstance(Project project) { return project.getService(ProjectView.class); }

  public abstract boolean isShowMembersOptionSupported();

  /** The pane shown in the project tool window; there is no tool window in this host. */
  public com.intellij.ide.projectView.impl.AbstractProjectViewPane getCurrentProjectViewPane() { return null; }
}
