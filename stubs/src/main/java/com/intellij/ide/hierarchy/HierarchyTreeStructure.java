// Stand-in for the platform's HierarchyTreeStructure: a hierarchy's tree from its base node; a node's children are
// built when it is first expanded, then kept.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

public abstract class HierarchyTreeStructure extends AbstractTreeStructure {
  protected final Project myProject;
  protected final HierarchyNodeDescriptor myBaseDescriptor;
  private final Map<Object, Object[]> myChildren = new HashMap<>();

  protected HierarchyTreeStructure(Project project, HierarchyNodeDescriptor baseDescriptor) {
    myProject = project;
    myBaseDescriptor = baseDescriptor;
  }

  protected abstract Object[] buildChildren(HierarchyNodeDescriptor descriptor);

  public HierarchyNodeDescriptor getBaseDescriptor() { return myBaseDescriptor; }

  @Override public Object getRootElement() { return myBaseDescriptor; }

  @Override public Object[] getChildElements(Object element) {
    return myChildren.computeIfAbsent(element, e -> buildChildren((HierarchyNodeDescriptor)e));
  }
}
