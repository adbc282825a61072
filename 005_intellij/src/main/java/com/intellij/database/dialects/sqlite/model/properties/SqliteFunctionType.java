package com.intellij.database.dialects.sqlite.model.properties;

/**
 * How an SQLite function computes: one value per row, one per group, or over a window.
 */
public enum SqliteFunctionType {
  SCALAR,
  AGGREGATE,
  WINDOW
}
