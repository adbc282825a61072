// Stand-in for the platform's NodeDescriptor: a tree node's element and the name it shows, which update() sets.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

public abstract class NodeDescriptor<E> {
  protected final Project myProject;
  private final NodeDescriptor<?> myParentDescriptor;
  protected String myName;

  public NodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  public NodeDescriptor<?> getParentDescriptor() { return myParentDescriptor; }

  public Project getProject() { return myProject; }

  /** Recomputes the node's presentation; true when it changed. */
  public abstract boolean update();

  public abstract E getElement();

  @Override public String toString() { return myName; }
}
