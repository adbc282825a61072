// Stand-in for the platform's AbstractTreeStructure: the root of a tree and the children of each element.
package com.intellij.ide.util.treeView;

public abstract class AbstractTreeStructure {
  public abstract Object getRootElement();

  public abstract Object[] getChildElements(Object element);

  /** Whether the element never has children (the tree then shows no expander); no element is known to be here. */
  public boolean isAlwaysLeaf(Object element) { return false; }
}
