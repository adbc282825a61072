package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a whole text under a delimiter-separated format.
 */
public class CsvFormatParser {
  private final CsvFormat myFormat;

  public CsvFormatParser(@NotNull CsvFormat format) {
    myFormat = format;
  }

  /** The text's records, or null when it does not read under the format (a quoted value followed by other text). */
  public @Nullable CsvParserResult parse(@NotNull String text) {
    try (CsvReader reader = new CsvReader(new BufferedReader(new StringReader(text)))) {
      StreamCsvFormatParser.CsvParserResult result = new StreamCsvFormatParser(myFormat, Integer.MAX_VALUE, reader).parse();
      if (result == null) return new CsvParserResult(java.util.List.of());
      return result.getErrors().isEmpty() ? new CsvParserResult(result.getRecords()) : null;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
