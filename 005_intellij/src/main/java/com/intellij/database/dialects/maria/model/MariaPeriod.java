/*
 * A named period of a MariaDB table, held by that table, which records the names of the columns
 * that start and end it as strings.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Period as its implementation and callers use it.
 */
public interface MariaPeriod extends BasicModNamedElement {
  /**
   * Property ids under which the two column names are stored and shown; both use the string
   * converter.
   */
  BasicMetaPropertyId<String> END_COLUMN_NAME = BasicMetaPropertyId.create("EndColumnName", PropertyConverter.T_STRING, "property.EndColumnName.title");
  BasicMetaPropertyId<String> START_COLUMN_NAME = BasicMetaPropertyId.create("StartColumnName", PropertyConverter.T_STRING, "property.StartColumnName.title");
  /**
   * Only the column's name is kept, not a reference to the column.
   */
  String getEndColumnName();

  void setEndColumnName(String endColumnName);

  String getStartColumnName();

  void setStartColumnName(String startColumnName);

  @Override
  @Nullable MariaTable getParent();

  /**
   * Alias of getParent, so it is null exactly when getParent is.
   */
  default @Nullable MariaTable getTable() { return getParent(); }
}
