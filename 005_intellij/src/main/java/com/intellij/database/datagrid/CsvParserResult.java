package com.intellij.database.datagrid;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A whole text read under a delimiter-separated format: its records, each a row of value tokens.
 */
public class CsvParserResult {
  private final List<StreamCsvFormatParser.Token[]> myRecords;

  public CsvParserResult(@NotNull List<StreamCsvFormatParser.Token[]> records) {
    myRecords = records;
  }

  public @NotNull List<StreamCsvFormatParser.Token[]> getRecords() {
    return myRecords;
  }
}
