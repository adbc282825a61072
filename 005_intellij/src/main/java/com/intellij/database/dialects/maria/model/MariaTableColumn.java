/*
 * A MariaDB table column, which can name its own collation through a reference and whose parent is
 * typed as a MariaDB table.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's TableColumn as its implementation and callers use it.
 */
public interface MariaTableColumn extends MysqlBaseTableColumn {
  /**
   * Reference id for a column's collation, parallel to the table and schema ones.
   */
  BasicMetaReferenceId<MariaCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MariaCollation.class, "property.Collation.title");

  @Nullable MariaCollation getCollation();

  @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo();

  @Override
  @Nullable MariaTable getParent();

  /**
   * Alias of getParent; both are null together.
   */
  default @Nullable MariaTable getTable() { return getParent(); }
}
