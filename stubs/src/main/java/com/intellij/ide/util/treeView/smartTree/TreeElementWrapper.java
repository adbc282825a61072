// Stand-in for the platform's smart-tree TreeElementWrapper: the tree node that shows a structure view's element.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.pom.Navigatable;

public class TreeElementWrapper implements Navigatable {
  private final TreeElement myValue;

  public TreeElementWrapper(TreeElement value) { myValue = value; }

  public TreeElement getValue() { return myValue; }

  /** Goes to the element it shows, when that can be gone to. */
  @Override
  public void navigate(boolean requestFocus) {
    if (myValue instanceof Navigatable navigatable) navigatable.navigate(requestFocus);
  }
}
