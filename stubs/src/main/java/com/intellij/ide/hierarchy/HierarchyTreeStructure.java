// Stand-in for the platform's HierarchyTreeStructure: a hierarchy's tree from its base node, which may be replaced; a
// node's children are built when it is first expanded, then kept by the node (its cached children).
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.openapi.project.Project;

public abstract class HierarchyTreeStructure extends AbstractTreeStructure {
  protected final Project myProject;
  protected HierarchyNodeDescriptor myBaseDescriptor;

  protected HierarchyTreeStructure(Project project, HierarchyNodeDescriptor baseDescriptor) {
    myProject = project;
    myBaseDescriptor = baseDescriptor;
  }

  protected abstract Object[] buildChildren(HierarchyNodeDescriptor descriptor);

  public HierarchyNodeDescriptor getBaseDescriptor() { return myBaseDescriptor; }

  /** Makes [baseElement] the tree's base. */
  public void setBaseElement(HierarchyNodeDescriptor baseElement) { myBaseDescriptor = baseElement; }

  @Override public Object getRootElement() { return myBaseDescriptor; }

  @Override public Object[] getChildElements(Object element) {
    HierarchyNodeDescriptor descriptor = (HierarchyNodeDescriptor)element;
    Object[] children = descriptor.getCachedChildren();
    if (children == null) {
      children = buildChildren(descriptor);
      descriptor.setCachedChildren(children);
    }
    return children;
  }
}
