/*
 * Holds the four built-in delimiter formats, each built on first access, so its localized name is
 * read from GridCsvBundle only then.
 */
package com.intellij.database.csv;

import com.intellij.openapi.util.NotNullLazyValue;

/**
 * The built-in CSV formats.
 */
public final class CsvFormats {
  /**
   * All four share newline rows, a double-quote quote and no header row; only the id, name and
   * value separator differ (here a comma).
   */
  public static final NotNullLazyValue<CsvFormat> CSV_FORMAT =
    NotNullLazyValue.lazy(() -> new CsvFormat("csv", GridCsvBundle.message("csv.format.csv.default.name"), ",", "\n", "\"", false));
  public static final NotNullLazyValue<CsvFormat> TSV_FORMAT =
    NotNullLazyValue.lazy(() -> new CsvFormat("tsv", GridCsvBundle.message("csv.format.tsv.default.name"), "\t", "\n", "\"", false));
  public static final NotNullLazyValue<CsvFormat> PIPE_SEPARATED_FORMAT =
    NotNullLazyValue.lazy(() -> new CsvFormat("pipe", GridCsvBundle.message("csv.format.pipe.default.name"), "|", "\n", "\"", false));
  public static final NotNullLazyValue<CsvFormat> SEMICOLON_SEPARATED_FORMAT =
    NotNullLazyValue.lazy(() -> new CsvFormat("semicolon", GridCsvBundle.message("csv.format.semicolon.default.name"), ";", "\n", "\"", false));

  private CsvFormats() {
  }
}
