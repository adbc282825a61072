package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

/**
 * When a PostgreSQL trigger or rule fires, as to session replication; the files name only ORIGIN.
 */
public enum PgFireMode {
  ORIGIN
}
