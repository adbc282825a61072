package com.intellij.database.csv;

import java.util.Objects;

/**
 * A format of delimiter-separated text: its id and name, the text between values and between rows, the quote put around
 * a value that holds either, and whether the first row names the columns.
 */
public final class CsvFormat {
  public final String id;
  public final String name;
  public final String valueSeparator;
  public final String rowSeparator;
  public final String quote;
  public final boolean headerRow;

  public CsvFormat(String id, String name, String valueSeparator, String rowSeparator, String quote, boolean headerRow) {
    this.id = id;
    this.name = name;
    this.valueSeparator = valueSeparator;
    this.rowSeparator = rowSeparator;
    this.quote = quote;
    this.headerRow = headerRow;
  }

  /**
   * Whether the two formats write the same text: all but id and name agree.
   */
  public boolean sameText(String valueSeparator, String rowSeparator, String quote, boolean headerRow) {
    return Objects.equals(this.valueSeparator, valueSeparator) && Objects.equals(this.rowSeparator, rowSeparator) &&
           Objects.equals(this.quote, quote) && this.headerRow == headerRow;
  }

  @Override
  public String toString() {
    return name;
  }
}
