package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

/**
 * How a PostgreSQL relation persists, stored by its one-letter code (p, u, t).
 */
public enum PgPersistence {
  PERSISTENT('p'),
  UNLOGGED('u'),
  TEMPORARY('t');

  public final char code;

  PgPersistence(char code) {
    this.code = code;
  }

  public static PgPersistence of(char code) {
    for (PgPersistence p : values()) {
      if (p.code == code) return p;
    }
    return null;
  }
}
