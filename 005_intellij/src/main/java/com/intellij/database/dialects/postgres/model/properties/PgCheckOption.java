package com.intellij.database.dialects.postgres.model.properties;

/**
 * The check option of a PostgreSQL view (WITH LOCAL or CASCADED CHECK OPTION), or none.
 */
public enum PgCheckOption {
  NONE,
  LOCAL,
  CASCADED
}
