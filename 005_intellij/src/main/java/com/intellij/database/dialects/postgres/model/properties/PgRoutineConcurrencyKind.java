package com.intellij.database.dialects.postgres.model.properties;

/**
 * Whether a PostgreSQL routine may run in parallel (its PARALLEL key word).
 */
public enum PgRoutineConcurrencyKind {
  SAFE("safe"),
  RESTRICTED("restricted"),
  UNSAFE("unsafe");

  /** The key word after PARALLEL. */
  public final String modifier;

  PgRoutineConcurrencyKind(String modifier) {
    this.modifier = modifier;
  }
}
