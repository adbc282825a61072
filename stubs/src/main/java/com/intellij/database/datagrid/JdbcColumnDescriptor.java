// Stand-in for the data grid plug-in's JdbcColumnDescriptor: a column as the JDBC driver describes it.
package com.intellij.database.datagrid;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;

public interface JdbcColumnDescriptor extends ColumnDescriptor, SizeProvider {
  /** The class of the column's values as the driver names it, or null. */
  String getJavaClassName();
}
