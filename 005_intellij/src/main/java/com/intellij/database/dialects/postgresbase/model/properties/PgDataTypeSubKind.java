package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * The kind of a PostgreSQL data type beside the plain ones (NONE).
 */
public enum PgDataTypeSubKind {
  NONE,
  COMPOSITE,
  DOMAIN,
  ENUM,
  PSEUDO,
  UNKNOWN;

  /** The constant's name in lower case, words apart, as descriptions show it. */
  public String human_readable_name() {
    return name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
  }
}
