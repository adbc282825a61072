// Stand-in for the platform's debugger variables tree: a Swing tree over debugger nodes.
package com.intellij.xdebugger.impl.ui.tree;

import com.intellij.xdebugger.impl.ui.tree.nodes.XDebuggerTreeNode;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class XDebuggerTree extends JTree {
  public XDebuggerTree(XDebuggerTreeNode root) { super(new DefaultTreeModel(root)); }

  public XDebuggerTreeNode getRoot() { return (XDebuggerTreeNode)getModel().getRoot(); }
}
