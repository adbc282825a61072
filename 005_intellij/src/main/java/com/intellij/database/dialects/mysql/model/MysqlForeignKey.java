/*
 * Narrows the shared MySQL-family foreign key to MySQL's table and declares ids for its references
 * to the key and table it points at.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's ForeignKey as its implementation and callers use it.
 */
public interface MysqlForeignKey extends MysqlBaseForeignKey {
  /**
   * Each id carries the property name and the title's message key.
   */
  BasicMetaReferenceId<MysqlKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", MysqlKey.class, "property.RefKey.title");
  BasicMetaReferenceId<MysqlTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", MysqlTable.class, "property.RefTable.title");

  @Override
  default @Nullable MysqlTable getTable() {
    // If getLikeTable gives something other than a MysqlTable, tryCast gives null instead of
    // throwing.
    return ObjectUtils.tryCast(getLikeTable(), MysqlTable.class);
  }
}
