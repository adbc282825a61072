// Stand-in for the platform's ProjectViewNode: a node of the project view over a value of a project.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class ProjectViewNode<Value> {
  private final Project project;
  private final Value value;

  protected ProjectViewNode(Project project, Value value) {
    this.project = project;
    this.value = value;
  }

  public Project getProject() { return project; }

  public Value getValue() { return value; }

  public abstract VirtualFile getVirtualFile();
}
