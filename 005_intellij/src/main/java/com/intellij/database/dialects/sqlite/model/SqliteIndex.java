package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index of an SQLite table holding a list of collation references, exposed raw, with resolution
 * info, and as resolved collations.
 */
public interface SqliteIndex extends BasicModIndex, SqliteModElement {
  /**
   * List-valued reference id whose targets resolve to SqliteCollation.
   */
  BasicMetaReferenceListId<SqliteCollation> COLUMN_COLLATION_REFS = BasicMetaReferenceListId.create("ColumnCollation", SqliteCollation.class, "property.ColumnCollations.title");

  /**
   * Never null; an index with no collations gives an empty list.
   */
  @NotNull List<BasicReference> getColumnCollationRefs();

  void setColumnCollationRefs(@NotNull List<BasicReference> refs);

  @NotNull List<? extends BasicReferenceInfo<? extends SqliteCollation>> getColumnCollationRefInfos();

  /**
   * Resolved form of the same references.
   */
  @NotNull List<? extends SqliteCollation> getColumnCollations();

  @Override
  @Nullable SqliteTable getParent();

  @Override
  default @Nullable SqliteTable getTable() { return getParent(); }
}
