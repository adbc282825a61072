/*
 * Narrows the shared key to MySQL's table and declares the reference id for the index behind the
 * key.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Key as its implementation and callers use it.
 */
public interface MysqlKey extends MysqlBaseKey {
  /**
   * Names the property and its title key.
   */
  BasicMetaReferenceId<MysqlIndex> UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", MysqlIndex.class, "property.UnderlyingIndex.title");

  @Override
  default @Nullable MysqlTable getTable() {
    // Anything that is not a MysqlTable, null included, gives null.
    return ObjectUtils.tryCast(getLikeTable(), MysqlTable.class);
  }
}
