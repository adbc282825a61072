/*
 * Extends the base conversion graph with converters for time-zoned times and timestamps, number,
 * date and timestamp ranges, and geo wrappers. A static helper asks any graph for a path between
 * two domains' conversion points and trims each converted result to the target domain.
 */
package com.intellij.database.data.types;

import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.util.Function;
import com.intellij.util.Functions;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbConversionGraph extends BaseConversionGraph {
  public DbConversionGraph(@NotNull FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator, @NotNull Supplier<ObjectFormatter> objectFormatter) {
    super(formatsCache, formatterCreator, objectFormatter);
    register(new DbDataConverters.TimeZonedTimeToTemporal());
    register(new DbDataConverters.TimeZonedTimestampToTemporal());
    register(new DbDataConverters.NumberRangeToText(formatterCreator));
    register(new DbDataConverters.DateRangeToText(formatsCache, formatterCreator));
    register(new DbDataConverters.TimestampRangeToText(formatterCreator));
    register(new DbDataConverters.GeoWrapperToText(formatterCreator, objectFormatter));
  }

  @Nullable
  public static Function<Object, Object> getConverter(@NotNull ConversionGraph graph, @Nullable Object value, @NotNull Domain from, @NotNull Domain to) {
    // For a non-null value the start point takes the value's runtime class, so the path fits the
    // actual object.
    ConversionPoint<?> start = value == null ? from.getPoint() : from.getPoint().withClass(value.getClass());
    ConversionPoint<?> end = to.getPoint();
    Function<Object, Object> conversion = graph.getConverter(start, end);
    // Null results bypass trim; others are trimmed to the target domain after conversion.
    return conversion == null ? null : Functions.compose(conversion, it -> it == null ? null : to.trim(it));
  }
}
