package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * Where a PostgreSQL cast applies by itself: only when asked for, in assignments, or anywhere.
 */
public enum PgCastContext {
  EXPLICIT,
  ASSIGNMENT,
  IMPLICIT
}
