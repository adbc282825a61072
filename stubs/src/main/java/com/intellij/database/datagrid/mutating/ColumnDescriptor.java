// Stand-in for the data grid plug-in's ColumnDescriptor: what a column of a result tells of its name, type and role.
package com.intellij.database.datagrid.mutating;

import java.util.Set;

public interface ColumnDescriptor {
  enum Attribute { PRIMARY_KEY, FOREIGN_KEY, INDEX, ZERO_PADDING }

  String getName();

  /** The column's JDBC type ({@link java.sql.Types}). */
  int getType();

  String getTypeName();

  default Set<Attribute> getAttributes() { return Set.of(); }
}
