package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The SQLite model's accessors for the properties it keeps no field for; all are the shared ones.
 */
final class SqliteGeneratedModelUtil extends GeneratedModelUtil {
  private SqliteGeneratedModelUtil() {
  }
}
