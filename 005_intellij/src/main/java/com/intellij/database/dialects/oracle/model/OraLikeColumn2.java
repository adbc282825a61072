package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.basic.BasicModLikeColumn;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's column of a table, view or cluster, or of a type or record, as its script generator creates it.
 */
public interface OraLikeColumn2 extends BasicModLikeColumn {
  /** The table the column is of; none for a column of a cluster, a type or a record. */
  @Override
  default @Nullable DasTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), DasTable.class);
  }
}
