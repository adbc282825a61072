package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

/**
 * What a PostgreSQL access method serves: indexes or tables.
 */
public enum PgAccessMethodType {
  INDEX("index"),
  TABLE("table"),
  UNKNOWN("unknown");

  /** The key word after TYPE. */
  public final String modifier;

  PgAccessMethodType(String modifier) {
    this.modifier = modifier;
  }
}
