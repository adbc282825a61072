// Stand-in for the data grid plug-in's ColumnQueryData: a value for a column, as a statement's parameter takes it.
package com.intellij.database.datagrid.mutating;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.JdbcColumnDescriptor;

public class ColumnQueryData implements JdbcColumnDescriptor {
  public final GridColumn column;
  public final Object object;

  public ColumnQueryData(GridColumn column, Object object) {
    this.column = column;
    this.object = object;
  }

  public GridColumn getColumn() { return column; }

  public Object getObject() { return object; }

  @Override public String getName() { return column.getName(); }

  @Override public int getType() { return column.getType(); }

  @Override public String getTypeName() { return column.getTypeName(); }

  @Override
  public String getJavaClassName() {
    return column instanceof JdbcColumnDescriptor jdbc ? jdbc.getJavaClassName() : null;
  }

  @Override public int getSize() { return column instanceof SizeProvider sized ? sized.getSize() : -1; }

  @Override public int getScale() { return column instanceof SizeProvider sized ? sized.getScale() : 0; }
}
