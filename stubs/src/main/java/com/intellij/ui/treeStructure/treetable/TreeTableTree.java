// Stand-in for the platform's TreeTableTree: the tree of a tree table, whose shown rows are the table's rows.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class TreeTableTree extends JTree {
  public TreeTableTree(TreeModel model) { super(model); }
}
