package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * How a PostgreSQL routine's result depends on the database state (its VOLATILE, STABLE or IMMUTABLE key word).
 */
public enum PgVolatilityKind {
  IMMUTABLE,
  STABLE,
  VOLATILE
}
