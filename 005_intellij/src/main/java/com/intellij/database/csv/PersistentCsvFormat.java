package com.intellij.database.csv;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

/**
 * The stored form of a CSV format, whose fields the settings rewrite when they migrate.
 */
@Tag("format")
public class PersistentCsvFormat {
  @Attribute("id") public String id;
  @Attribute("name") public String name;
  @Attribute("value-separator") public String valueSeparator;
  @Attribute("row-separator") public String rowSeparator;
  @Attribute("quote") public String quote;
  @Attribute("header") public boolean headerRow;

  public PersistentCsvFormat() {
  }

  public PersistentCsvFormat(CsvFormat format) {
    id = format.id;
    name = format.name;
    valueSeparator = format.valueSeparator;
    rowSeparator = format.rowSeparator;
    quote = format.quote;
    headerRow = format.headerRow;
  }

  /**
   * The format, or null when the stored one lacks its id, name or separators.
   */
  public CsvFormat immutable() {
    if (id == null || name == null || valueSeparator == null || rowSeparator == null) return null;
    return new CsvFormat(id, name, valueSeparator, rowSeparator, quote, headerRow);
  }
}
