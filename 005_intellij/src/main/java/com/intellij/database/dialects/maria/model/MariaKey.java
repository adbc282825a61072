/*
 * Narrows a key of the shared MySQL-family model to MariaDB types: its parent is a table, and its
 * underlying index is a MariaDB index.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Key as its implementation and callers use it.
 */
public interface MariaKey extends MysqlBaseKey {
  /**
   * Reference id for the index that backs the key.
   */
  BasicMetaReferenceId<MariaIndex> UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", MariaIndex.class, "property.UnderlyingIndex.title");

  @Override
  @Nullable MariaTable getParent();

  @Override
  default @Nullable MariaTable getTable() {
    // Null when the like-table is not a MariaDB table, instead of a cast failure.
    return ObjectUtils.tryCast(getLikeTable(), MariaTable.class);
  }
}
