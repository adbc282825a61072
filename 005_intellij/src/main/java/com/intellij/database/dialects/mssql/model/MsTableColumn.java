/*
 * Adds table-only column flags (sparse, column set, row GUID) to the stored-column contract. It
 * also fixes the column's parent and table to MsTable.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's table column as its callers use it.
 */
public interface MsTableColumn extends MsStoredColumn, MsTableOrViewColumn, BasicModTableColumn, BasicModHideableObject {
  /**
   * Boolean id "Sparse", read and written through isSparse and setSparse.
   */
  BasicMetaPropertyId<Boolean> SPARSE = BasicMetaPropertyId.create("Sparse", PropertyConverter.T_BOOLEAN, "property.Sparse.title");
  /**
   * Boolean id "ColumnSet", converted by T_BOOLEAN.
   */
  BasicMetaPropertyId<Boolean> COLUMN_SET = BasicMetaPropertyId.create("ColumnSet", PropertyConverter.T_BOOLEAN, "property.ColumnSet.title");
  /**
   * Boolean id "RowGuid", exposed through isRowGuid and setRowGuid.
   */
  BasicMetaPropertyId<Boolean> ROW_GUID = BasicMetaPropertyId.create("RowGuid", PropertyConverter.T_BOOLEAN, "property.RowGuid.title");

  /**
   * Covariant override; may be null.
   */
  @Override
  @Nullable MsTable getParent();

  @Override
  default @Nullable MsTable getTable() {
    // The table is the parent, so getTable returns null whenever getParent does.
    return getParent();
  }

  boolean isSparse();

  void setSparse(boolean sparse);

  boolean isColumnSet();

  void setColumnSet(boolean columnSet);

  boolean isRowGuid();

  void setRowGuid(boolean rowGuid);
}
