// Stand-in for the platform's ProjectViewImpl: the default project view service.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.project.Project;

public class ProjectViewImpl extends ProjectView {
  protected final Project myProject;

  public ProjectViewImpl(Project project) { myProject = project; }

  @Override public boolean isShowMembersOptionSupported() { return true; }

  /**
   * Only prints the path; the platform selects the element.
   */
  public void select(Object element, com.intellij.openapi.vfs.VirtualFile file, boolean requestFocus) {
    com.intellij.idea.Host.out.invoke("[project view] select " + (file == null ? null : file.getPath()));
  }
}
