/*
 * Narrows the shared table column to a column under a MySQL table and adds its own collation
 * reference.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's TableColumn as its implementation and callers use it.
 */
public interface MysqlTableColumn extends MysqlBaseTableColumn {
  /**
   * Separate from the table's and schema's ids of the same name.
   */
  BasicMetaReferenceId<MysqlCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MysqlCollation.class, "property.Collation.title");

  @Nullable MysqlCollation getCollation();

  @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo();

  @Override
  @Nullable MysqlTable getParent();

  /**
   * Only the parent; there is no cast here as there is in the key and index getters.
   */
  default @Nullable MysqlTable getTable() { return getParent(); }
}
