// Stand-in for the platform's TableView: a Swing table over a ListTableModel, whose columns give the renderers,
// editors and row order.
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.StatusText;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

public class TableView<Item> extends JTable {
  private final StatusText myEmptyText = new StatusText();

  public TableView(ListTableModel<Item> model) {
    super(model);
    ColumnInfo<Item, ?>[] columns = model.getColumnInfos();
    TableRowSorter<ListTableModel<Item>> sorter = new TableRowSorter<>(model) {
      {
        // a column with a comparator compares the row items, the others their cell values
        setModelWrapper(new ModelWrapper<ListTableModel<Item>, Integer>() {
          @Override public ListTableModel<Item> getModel() { return model; }
          @Override public int getColumnCount() { return model.getColumnCount(); }
          @Override public int getRowCount() { return model.getRowCount(); }
          @Override public Object getValueAt(int row, int column) {
            return columns[column].getComparator() != null ? model.getItem(row) : model.getValueAt(row, column);
          }
          @Override public Integer getIdentifier(int row) { return row; }
        });
      }
    };
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getComparator() != null) sorter.setComparator(i, columns[i].getComparator());
    }
    setRowSorter(sorter);
    if (model.getSortedColumn() >= 0 && model.getSortedColumn() < columns.length) {
      List<RowSorter.SortKey> keys = new ArrayList<>();
      keys.add(new RowSorter.SortKey(model.getSortedColumn(), model.getSortOrder()));
      sorter.setSortKeys(keys);
    }
  }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getListTableModel() { return (ListTableModel<Item>)getModel(); }

  /**
   * Nothing paints this text, so, unlike the platform's table, it never shows on an empty table.
   */
  public StatusText getEmptyText() { return myEmptyText; }

  public Item getSelectedObject() {
    int row = getSelectedRow();
    return row < 0 ? null : getListTableModel().getItem(convertRowIndexToModel(row));
  }

  public void setVisibleRowCount(int rows) {
    setPreferredScrollableViewportSize(new Dimension(getPreferredScrollableViewportSize().width, rows * getRowHeight()));
  }

  private Item rowItem(int row) { return getListTableModel().getItem(convertRowIndexToModel(row)); }

  @SuppressWarnings("unchecked")
  private ColumnInfo<Item, ?> columnInfo(int column) { return getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)]; }

  @Override public TableCellRenderer getCellRenderer(int row, int column) {
    Item item = rowItem(row);
    TableCellRenderer renderer = columnInfo(column).getRenderer(item);
    // If the column gives no renderer, customizing starts here from the table's default renderer;
    // the platform's TableView passes null and uses the default only when the customized result is
    // null.
    return columnInfo(column).getCustomizedRenderer(item, renderer != null ? renderer : super.getCellRenderer(row, column));
  }

  @Override public TableCellEditor getCellEditor(int row, int column) {
    TableCellEditor editor = columnInfo(column).getEditor(rowItem(row));
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
