// Stand-in for the data grid plug-in's FormatsCache: the cell formats a grid has made, kept for reuse by what they format (their provider's key).
package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.datagrid.CoreGrid;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.FormatterCreator.FormatterKey;
import com.intellij.database.extractors.FormatterCreator.Kind;
import com.intellij.database.extractors.ObjectFormatterConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormatsCache {
  private final Map<FormatterKey, Formatter> myFormats = new ConcurrentHashMap<>();

  private static final com.intellij.openapi.util.Key<FormatsCache> GRID_CACHE = com.intellij.openapi.util.Key.create("FormatsCache");

  public FormatsCache() { }

  /** The grid's own cache, made on first use. */
  public static synchronized @NotNull FormatsCache get(@NotNull CoreGrid<?, ?> grid) {
    FormatsCache cache = grid.getUserData(GRID_CACHE);
    if (cache == null) grid.putUserData(GRID_CACHE, cache = new FormatsCache());
    return cache;
  }

  /** What a format is made from: the key of its kind of value, column and config. */
  public static final class FormatProvider<K, F> {
    private final FormatterKey myKey;

    private FormatProvider(@NotNull FormatterKey key) {
      myKey = key;
    }
  }

  /** The provider's format, made by the creator once and then kept; with no column formats cached, one format serves every column. */
  @SuppressWarnings("unchecked")
  public <F> @NotNull F get(@NotNull FormatProvider<?, F> provider, @NotNull FormatterCreator creator, boolean cacheColumnFormats) {
    FormatterKey key = provider.myKey;
    FormatterKey cacheKey = cacheColumnFormats ? key : new FormatterKey(key.kind(), null, key.config(), null);
    return (F)myFormats.computeIfAbsent(cacheKey, k -> creator.create(new FormatterKey(key.kind(), key.column(), key.config(), this)));
  }

  public <F> @NotNull F get(@NotNull FormatProvider<?, F> provider, @NotNull FormatterCreator creator) {
    return get(provider, creator, true);
  }

  private static <F> @NotNull FormatProvider<FormatterKey, F> provider(@NotNull Kind kind, @Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return new FormatProvider<>(new FormatterKey(kind, column, config, null));
  }

  public static @NotNull FormatProvider<FormatterKey, Formatter> getDateFormatProvider(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return provider(Kind.DATE, column, config);
  }

  public static @NotNull FormatProvider<FormatterKey, Formatter> getTimeFormatProvider(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return provider(Kind.TIME, column, config);
  }

  public static @NotNull FormatProvider<FormatterKey, Formatter> getTimestampFormatProvider(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return provider(Kind.TIMESTAMP, column, config);
  }

  public static @NotNull FormatProvider<FormatterKey, Formatter> getZonedTimeFormatProvider(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return provider(Kind.ZONED_TIME, column, config);
  }

  public static @NotNull FormatProvider<FormatterKey, Formatter> getZonedTimestampFormatProvider(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return provider(Kind.ZONED_TIMESTAMP, column, config);
  }

  /** A zoned timestamp with its era (BC) when before year 1, shown in the config's zone (the short delegate's). */
  public static @NotNull FormatProvider<FormatterKey, Formatter> getShortEraZonedTimestampFormatProvider(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return provider(Kind.SHORT_ZONED_TIMESTAMP, column, config);
  }

  /** A number of the column, as its type and scale (and its attributes) ask. */
  public static @NotNull FormatProvider<FormatterKey, NumberFormatter> getDecimalFormatProvider(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return provider(Kind.DECIMAL, column, config);
  }

  public static @NotNull FormatProvider<FormatterKey, NumberFormatter> getIntFormatProvider(@Nullable ObjectFormatterConfig config) {
    return provider(Kind.INT, null, config);
  }

  public static @NotNull FormatProvider<FormatterKey, NumberFormatter> getLongFormatProvider(@Nullable ObjectFormatterConfig config) {
    return provider(Kind.LONG, null, config);
  }

  public static @NotNull FormatProvider<FormatterKey, NumberFormatter> getBigIntFormatProvider(@Nullable ObjectFormatterConfig config) {
    return provider(Kind.BIG_INT, null, config);
  }

  public static @NotNull FormatProvider<FormatterKey, NumberFormatter> getFloatFormatProvider(@Nullable ObjectFormatterConfig config) {
    return provider(Kind.FLOAT, null, config);
  }

  public static @NotNull FormatProvider<FormatterKey, NumberFormatter> getDoubleFormatProvider(@Nullable ObjectFormatterConfig config) {
    return provider(Kind.DOUBLE, null, config);
  }
}
