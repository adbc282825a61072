// Stand-in for the platform's ColumnInfo: one column of a ListTableModel, reading (and maybe writing) an aspect of
// each row item.
package com.intellij.util.ui;

import java.util.Comparator;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class ColumnInfo<Item, Aspect> {
  private final String myName;

  public ColumnInfo(String name) { myName = name; }

  public String getName() { return myName; }

  public abstract Aspect valueOf(Item item);

  public void setValue(Item item, Aspect value) { }

  public boolean isCellEditable(Item item) { return false; }

  public Comparator<Item> getComparator() { return null; }

  public TableCellRenderer getRenderer(Item item) { return null; }

  public TableCellRenderer getCustomizedRenderer(Item item, TableCellRenderer renderer) { return renderer; }

  public TableCellEditor getEditor(Item item) { return null; }

  public Class<?> getColumnClass() { return String.class; }
}
