package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormats;
import com.intellij.database.csv.PersistentCsvFormat;

import java.util.List;
import java.util.Objects;

/**
 * The CSV formats' rules that the settings apply: the defaults, when two formats are alike, and how a new built-in
 * format joins the stored ones.
 */
public final class CsvSettings {
  private CsvSettings() {
  }

  public static List<CsvFormat> getDefaultFormats() {
    return List.of(CsvFormats.CSV_FORMAT.getValue(), CsvFormats.TSV_FORMAT.getValue(),
                   CsvFormats.PIPE_SEPARATED_FORMAT.getValue(), CsvFormats.SEMICOLON_SEPARATED_FORMAT.getValue());
  }

  /**
   * Whether the stored format writes the same text as the format, whatever their ids and names.
   */
  public static boolean formatsSimilar(CsvFormat format, PersistentCsvFormat stored) {
    return format.sameText(stored.valueSeparator, stored.rowSeparator, stored.quote, stored.headerRow);
  }

  /**
   * Adds the new format to the stored ones right after the format [after] (at the end when that is not stored), unless
   * one of that id is stored already.
   */
  public static void addNewFormat(List<PersistentCsvFormat> formats, CsvFormat newFormat, CsvFormat after) {
    for (PersistentCsvFormat format : formats) {
      if (Objects.equals(format.id, newFormat.id)) return;
    }
    int index = formats.size();
    for (int i = 0; i < formats.size(); i++) {
      if (Objects.equals(formats.get(i).id, after.id)) index = i + 1;
    }
    formats.add(index, new PersistentCsvFormat(newFormat));
  }
}
