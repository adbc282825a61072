package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * The kind of a PostgreSQL routine, as its callers tell them apart.
 */
public enum PgRoutineKind {
  PG_FUNCTION,
  PG_PROCEDURE,
  PG_TRIGGER,
  PG_EVENT_TRIGGER
}
