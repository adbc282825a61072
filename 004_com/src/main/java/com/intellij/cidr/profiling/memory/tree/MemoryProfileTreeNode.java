package com.intellij.cidr.profiling.memory.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the memory-problems tree.
 */
public class MemoryProfileTreeNode extends DefaultMutableTreeNode {
  public MemoryProfileTreeNode(Object userObject) { super(userObject); }
}
