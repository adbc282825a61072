/*
 * Narrows the generic table contract to SQL Server types. The parent and schema are an MsSchema,
 * and columns, indices, keys, foreign keys and checks are families of Ms element types.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's table as its callers use it.
 */
public interface MsTable extends MsTableOrView, BasicModTable {
  /**
   * Covariant override; may be null.
   */
  @Override
  @Nullable MsSchema getParent();

  @Override
  default @Nullable MsSchema getSchema() {
    // The schema is the parent, so the two getters agree unless an implementation overrides this
    // default.
    return getParent();
  }

  /**
   * Positioning naming family of MsTableColumn, not a plain naming family.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends MsTableColumn> getColumns();

  /**
   * Narrows MsTableOrView.getIndices from ModFamily of MsLikeIndex to ModNamingFamily of MsIndex.
   */
  @Override
  @NotNull ModNamingFamily<? extends MsIndex> getIndices();

  /**
   * Keys are MsKey, carrying the clustering flag and underlying index reference.
   */
  @Override
  @NotNull ModNamingFamily<? extends MsKey> getKeys();

  @Override
  @NotNull ModNamingFamily<? extends MsForeignKey> getForeignKeys();

  @Override
  @NotNull ModNamingFamily<? extends MsCheck> getChecks();
}
