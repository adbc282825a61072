// Stand-in for the data grid plug-in's ConverterSupport: the date and timestamp formatters its converters read text with.
package com.intellij.database.data.types;

import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;
import org.jetbrains.annotations.NotNull;

public final class ConverterSupport {
  private ConverterSupport() {
  }

  public static @NotNull Formatter getDateFormatter(@NotNull FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator) {
    return formatterCreator.create(FormatterCreator.getDateKey(null, null, formatsCache));
  }

  public static @NotNull Formatter createTimestampFormatter(@NotNull FormatterCreator formatterCreator) {
    return formatterCreator.create(FormatterCreator.getTimestampKey(null, null, new FormatsCache()));
  }
}
