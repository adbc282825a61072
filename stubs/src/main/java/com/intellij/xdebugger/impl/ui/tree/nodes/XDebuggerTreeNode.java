// Stand-in for the platform's debugger tree node: a tree node with a list of children.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import java.util.Collections;
import java.util.List;

public class XDebuggerTreeNode extends DefaultMutableTreeNode {
  public List<? extends TreeNode> getChildren() { return children == null ? List.of() : Collections.list(children()); }
}
