package com.intellij.database.dbimport;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public final class CsvImportUtil {
  private CsvImportUtil() {
  }

  /**
   * The first merger, in the given order, that takes every value; null values fit any type. With no value, or none that fits,
   * the string merger.
   */
  public static @NotNull TypeMerger getPreferredTypeMergerBasedOnContent(@NotNull JBIterable<String> values,
                                                                          @NotNull TypeMerger.StringMerger stringMerger,
                                                                          TypeMerger @NotNull ... mergers) {
    JBIterable<String> present = values.filterNotNull();
    if (present.isEmpty()) return stringMerger;
    for (TypeMerger merger : mergers) {
      if (present.filter(v -> !merger.isSupported(v)).isEmpty()) return merger;
    }
    return stringMerger;
  }
}
