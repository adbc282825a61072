package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The accessors the PostgreSQL-family model helpers use; all are the shared ones.
 */
final class PgBaseGeneratedModelUtil extends GeneratedModelUtil {
  private PgBaseGeneratedModelUtil() {
  }
}
