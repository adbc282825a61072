// Stand-in for the platform's TreeTable: a table whose rows are the shown rows of a tree over the same model, each
// column's cell the column's value of the row's node.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class TreeTable extends JTable {
  private final TreeTableTree tree;

  /**
   * Unlike the platform's class, no column paints the tree itself, so rows expand or collapse only
   * through getTree(), and each cell shows just its column's value.
   */
  public TreeTable(ListTreeTableModel model) {
    tree = new TreeTableTree(model);
    AbstractTableModel rows = new AbstractTableModel() {
      @Override public int getRowCount() { return tree.getRowCount(); }
      @Override public int getColumnCount() { return model.getColumnCount(); }
      @Override public String getColumnName(int column) { return model.getColumnName(column); }
      @Override public Object getValueAt(int row, int column) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : model.getValueAt(path.getLastPathComponent(), column);
      }
    };
    setModel(rows);
    model.addTreeModelListener(new TreeModelListener() {
      @Override public void treeNodesChanged(TreeModelEvent e) { rows.fireTableDataChanged(); }
      @Override public void treeNodesInserted(TreeModelEvent e) { rows.fireTableDataChanged(); }
      @Override public void treeNodesRemoved(TreeModelEvent e) { rows.fireTableDataChanged(); }
      @Override public void treeStructureChanged(TreeModelEvent e) { rows.fireTableDataChanged(); }
    });
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      @Override public void treeExpanded(TreeExpansionEvent event) { rows.fireTableDataChanged(); }
      @Override public void treeCollapsed(TreeExpansionEvent event) { rows.fireTableDataChanged(); }
    });
  }

  public TreeTableTree getTree() { return tree; }

  public void setRootVisible(boolean visible) {
    tree.setRootVisible(visible);
    ((AbstractTableModel)getModel()).fireTableDataChanged();
  }

  public boolean isRootVisible() { return tree.isRootVisible(); }

  public int getSelectionMode() { return getSelectionModel().getSelectionMode(); }
}
