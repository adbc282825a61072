package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * The form of a PostgreSQL operator: between two operands, before or after one.
 */
public enum PgOperatorKind {
  BINARY,
  PREFIX,
  POSTFIX,
  UNKNOWN
}
