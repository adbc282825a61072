package com.intellij.database.model.properties;

/**
 * How a column gets its values: given by rows (normal), or computed from other columns and stored or computed on
 * each read.
 */
public enum ColumnKind {
  NORMAL,
  GENERATED_STORED,
  GENERATED_VIRTUAL
}
