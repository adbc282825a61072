// Stand-in for the platform's NodeRenderer: renders a tree node by its text.
package com.intellij.ide.util.treeView;

import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeRenderer extends DefaultTreeCellRenderer {
}
