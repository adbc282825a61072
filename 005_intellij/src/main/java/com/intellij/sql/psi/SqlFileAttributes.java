package com.intellij.sql.psi;

import com.intellij.openapi.util.Key;

/**
 * The attributes that an SQL file answers for an offset in it ({@link SqlFile#getAttributeAt}).
 */
public interface SqlFileAttributes {
  /**
   * The statement delimiter in force at the offset.
   */
  Key<String> DELIMITER = Key.create("SQL_FILE_DELIMITER");
}
