// Stand-in for the platform's BasePsiNode: a node of the project view over a PSI element.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public abstract class BasePsiNode<T extends PsiElement> extends ProjectViewNode<T> {
  protected BasePsiNode(Project project, T value) { super(project, value); }
}
