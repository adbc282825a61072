package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The MySQL model's accessors for the properties it keeps no field for; all are the shared ones.
 */
final class MysqlGeneratedModelUtil extends GeneratedModelUtil {
  private MysqlGeneratedModelUtil() {
  }
}
