package com.intellij.database.dialects.postgres.model.properties;

/**
 * How a PostgreSQL identity column is generated: ALWAYS or BY DEFAULT.
 */
public enum PgIdentityKind {
  ALWAYS,
  BY_DEFAULT
}
