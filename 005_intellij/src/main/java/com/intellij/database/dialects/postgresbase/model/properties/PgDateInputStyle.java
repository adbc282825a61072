package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * The order in which a PostgreSQL server reads the parts of a date (its DateStyle's input order).
 */
public enum PgDateInputStyle {
  MDY,
  DMY,
  YMD
}
