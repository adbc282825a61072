package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

/**
 * What a PostgreSQL access method serves: indexes or tables.
 */
public enum PgAccessMethodType {
  INDEX,
  TABLE,
  UNKNOWN
}
