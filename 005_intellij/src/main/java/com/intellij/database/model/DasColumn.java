package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * A column of a table or view.
 */
public interface DasColumn extends DasTypedObject, DasTableChild, DasPositioned {
  /**
   * What a column takes part in; a table tells them per column.
   */
  enum Attribute {
    PRIMARY_KEY,
    CANDIDATE_KEY,
    FOREIGN_KEY,
    INDEX,
    AUTO_GENERATED,
    COMPUTED
  }

  /** The name of the column's table; null without one. */
  default @Nullable String getTableName() {
    DasTable table = getTable();
    return table == null ? null : table.getName();
  }
}
