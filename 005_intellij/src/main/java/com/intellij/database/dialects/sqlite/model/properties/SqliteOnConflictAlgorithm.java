package com.intellij.database.dialects.sqlite.model.properties;

/**
 * What SQLite does when a constraint is violated; each constant is named as its key word.
 */
public enum SqliteOnConflictAlgorithm {
  ROLLBACK,
  ABORT,
  FAIL,
  IGNORE,
  REPLACE
}
