package com.intellij.database.dialects.postgres.model.properties;

/**
 * The subcategory a PostgreSQL data type adds to its category, or none; the files name only NONE.
 */
public enum PgDataTypeSubCategory {
  NONE;

  /** The constant's name in lower case, words apart, as descriptions show it. */
  public String human_readable_name() {
    return name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
  }
}
