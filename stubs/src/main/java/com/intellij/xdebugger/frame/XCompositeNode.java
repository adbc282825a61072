// Stand-in for the platform's XCompositeNode: the tree node that receives a container's children.
package com.intellij.xdebugger.frame;

public interface XCompositeNode {
  void addChildren(XValueChildrenList children, boolean last);

  void setErrorMessage(String errorMessage);

  /** Whether the tree no longer shows the node. */
  default boolean isObsolete() { return false; }
}
