package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * How a PostgreSQL cast converts: by a function, through the types' text forms, or as the same bits.
 */
public enum PgCastMethod {
  FUNCTION,
  INOUT,
  BINARY
}
