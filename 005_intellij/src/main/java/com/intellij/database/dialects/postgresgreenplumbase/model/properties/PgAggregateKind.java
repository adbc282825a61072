package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

/**
 * The kind of a PostgreSQL aggregate: a normal or a hypothetical-set one.
 */
public enum PgAggregateKind {
  NORMAL,
  HYPO_SET;

  /** The constant's name in lower case, words apart, as descriptions show it. */
  public String getName() {
    return name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
  }
}
