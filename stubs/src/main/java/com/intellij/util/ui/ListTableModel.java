// Stand-in for the platform's ListTableModel: a Swing table model over a list of items, one ColumnInfo a column.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;

public class ListTableModel<Item> extends AbstractTableModel {
  private final ColumnInfo<Item, ?>[] myColumns;
  private List<Item> myItems;
  private final int mySortByColumn;
  private final SortOrder mySortOrder;

  @SafeVarargs
  public ListTableModel(ColumnInfo<Item, ?>... columns) { this(columns, new ArrayList<>(), 0, SortOrder.ASCENDING); }

  public ListTableModel(ColumnInfo<Item, ?>[] columns, List<Item> items, int selectedColumn, SortOrder order) {
    myColumns = columns;
    myItems = items;
    mySortByColumn = selectedColumn;
    mySortOrder = order;
  }

  public ColumnInfo<Item, ?>[] getColumnInfos() { return myColumns; }

  /**
   * A copy here, which throws on a null item and misses later changes; the platform gives a
   * read-only view of the list.
   */
  public List<Item> getItems() { return List.copyOf(myItems); }

  public void setItems(List<Item> items) { myItems = items; fireTableDataChanged(); }

  public Item getItem(int row) { return myItems.get(row); }

  public int indexOf(Item item) { return myItems.indexOf(item); }

  public void addRow(Item item) {
    myItems.add(item);
    fireTableRowsInserted(myItems.size() - 1, myItems.size() - 1);
  }

  public void addRows(Collection<? extends Item> items) {
    if (items.isEmpty()) return;
    int first = myItems.size();
    myItems.addAll(items);
    fireTableRowsInserted(first, myItems.size() - 1);
  }

  public void removeRow(int row) {
    myItems.remove(row);
    fireTableRowsDeleted(row, row);
  }

  public int getSortedColumn() { return mySortByColumn; }

  public SortOrder getSortOrder() { return mySortOrder; }

  @Override public int getRowCount() { return myItems.size(); }

  @Override public int getColumnCount() { return myColumns.length; }

  @Override public String getColumnName(int column) { return myColumns[column].getName(); }

  @Override public Class<?> getColumnClass(int column) { return myColumns[column].getColumnClass(); }

  @Override public Object getValueAt(int row, int column) { return myColumns[column].valueOf(myItems.get(row)); }

  @Override public boolean isCellEditable(int row, int column) { return myColumns[column].isCellEditable(myItems.get(row)); }

  @SuppressWarnings("unchecked")
  @Override public void setValueAt(Object value, int row, int column) {
    if (row >= myItems.size()) return;
    ((ColumnInfo<Item, Object>)myColumns[column]).setValue(myItems.get(row), value);
    fireTableCellUpdated(row, column);
  }
}
