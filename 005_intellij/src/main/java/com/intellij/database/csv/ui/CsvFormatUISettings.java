package com.intellij.database.csv.ui;

/**
 * The CSV format settings an import starts from: into a new table, or into an existing one.
 */
public enum CsvFormatUISettings {
  DEFAULT,
  IMPORT_IN_TABLE
}
