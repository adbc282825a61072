package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The PostgreSQL model's accessors for the properties it keeps no field for; all are the shared ones.
 */
final class PgGeneratedModelUtil extends GeneratedModelUtil {
  private PgGeneratedModelUtil() {
  }
}
