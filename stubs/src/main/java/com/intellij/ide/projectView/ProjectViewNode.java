// Stand-in for the platform's ProjectViewNode: a node of the project view over a value of a project.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class ProjectViewNode<Value> implements com.intellij.navigation.NavigationItem {
  private final Project project;
  private final Value value;

  protected ProjectViewNode(Project project, Value value) {
    this.project = project;
    this.value = value;
  }

  public Project getProject() { return project; }

  public Value getValue() { return value; }

  public abstract VirtualFile getVirtualFile();

  @Override public String getName() { VirtualFile file = getVirtualFile(); return file == null ? String.valueOf(value) : file.getName(); }

  @Override public String toString() { return getName(); }

  /** Whether the node is, or holds somewhere below it, a file with PSI that the condition accepts. */
  public boolean canHaveChildrenMatching(com.intellij.openapi.util.Condition<? super com.intellij.psi.PsiFile> condition) {
    VirtualFile file = getVirtualFile();
    if (file == null) return false;
    if (!file.isDirectory()) {
      com.intellij.psi.PsiFile psi = com.intellij.psi.PsiManager.getInstance(project).findFile(file);
      return psi != null && condition.value(psi);
    }
    for (VirtualFile child : file.getChildren()) {
      ProjectViewNode<VirtualFile> node = new ProjectViewNode<>(project, child) {
        @Override public VirtualFile getVirtualFile() { return child; }
      };
      if (!child.getName().startsWith(".") && node.canHaveChildrenMatching(condition)) return true;
    }
    return false;
  }
}
