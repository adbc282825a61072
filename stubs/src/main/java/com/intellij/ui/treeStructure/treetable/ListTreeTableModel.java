// Stand-in for the platform's ListTreeTableModel: a tree model whose nodes give each column's value through its
// ColumnInfo.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ListTreeTableModel extends DefaultTreeModel {
  private final ColumnInfo[] columns;

  public ListTreeTableModel(TreeNode root, ColumnInfo[] columns) {
    super(root);
    this.columns = columns;
  }

  public ColumnInfo[] getColumns() { return columns; }

  public int getColumnCount() { return columns.length; }

  public String getColumnName(int column) { return columns[column].getName(); }

  @SuppressWarnings("unchecked")
  public Object getValueAt(Object node, int column) { return columns[column].valueOf(node); }
}
