package com.intellij.database.model;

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
}
