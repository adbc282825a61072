// Stand-in for the platform's HierarchyNodeDescriptor: a node of a hierarchy tree over a PSI element; the base node is
// the one the hierarchy is built for.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public abstract class HierarchyNodeDescriptor extends NodeDescriptor<PsiElement> {
  private final PsiElement myElement;
  private final boolean myIsBase;

  protected HierarchyNodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor, PsiElement element, boolean isBase) {
    super(project, parentDescriptor);
    myElement = element;
    myIsBase = isBase;
  }

  public PsiElement getPsiElement() { return myElement; }

  public boolean isBase() { return myIsBase; }

  @Override public PsiElement getElement() { return myElement; }
}
