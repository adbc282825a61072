// Stand-in for the platform's Tree: a Swing tree with a text shown while it is empty.
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.StatusText;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class Tree extends JTree {
  private final StatusText myEmptyText = new StatusText();

  public Tree() { super(new DefaultTreeModel(new DefaultMutableTreeNode())); }

  public Tree(TreeModel model) { super(model); }

  public Tree(TreeNode root) { super(root); }

  public StatusText getEmptyText() { return myEmptyText; }
}
