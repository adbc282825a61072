/*
 * A toggleable foreign key of an SQLite table, whose referenced table and key are held as
 * references rather than names.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaReferenceId;

import org.jetbrains.annotations.Nullable;

public interface SqliteForeignKey extends BasicModForeignKey, BasicModToggleable, SqliteModElement {
  /**
   * Each reference id resolves by class: the target table must be a SqliteTable and the target key
   * a SqliteKey.
   */
  BasicMetaReferenceId<SqliteTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", SqliteTable.class, "property.RefTable.title");

  BasicMetaReferenceId<SqliteKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", SqliteKey.class, "property.RefKey.title");

  @Override
  @Nullable SqliteTable getParent();

  @Override
  default @Nullable SqliteTable getTable() { return getParent(); }
}
