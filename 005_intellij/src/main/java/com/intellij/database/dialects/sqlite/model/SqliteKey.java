/*
 * A key of an SQLite table, sharing the conflict algorithm with checks, that can reference the
 * index backing it.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReferenceInfo;

import org.jetbrains.annotations.Nullable;

public interface SqliteKey extends BasicModKey, SqliteConstraint2 {
  BasicMetaReferenceId<SqliteIndex> UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", SqliteIndex.class, "property.UnderlyingIndex.title");

  /**
   * Null when no underlying index is referenced.
   */
  @Nullable BasicReferenceInfo<? extends SqliteIndex> getUnderlyingIndexRefInfo();
}
