// Stand-in for the data grid plug-in's CompositeFormatter: a date or time formatter over java.time's DateTimeFormatter that writes and reads a type's infinite values as their text.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.text.ParsePosition;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.function.Function;

public class CompositeFormatter extends FormatterImpl {
  private final DateTimeFormatter myFormat;
  private final Function<TemporalAccessor, Object> myFromText;
  private final Function<Object, TemporalAccessor> myToText;
  private final BoundaryValueResolver myResolver;

  /** Values made from the text the format reads ({@code fromText}) and written from their date-time ({@code toText}). */
  public CompositeFormatter(@NotNull DateTimeFormatter format,
                            @NotNull Function<TemporalAccessor, Object> fromText,
                            @NotNull Function<Object, TemporalAccessor> toText,
                            @NotNull BoundaryValueResolver resolver) {
    myFormat = format;
    myFromText = fromText;
    myToText = toText;
    myResolver = resolver;
  }

  public static @NotNull CompositeFormatter of(@NotNull ZonedTimestampDelegate<?> delegate, @NotNull DateTimeFormatter format,
                                               @NotNull BoundaryValueResolver resolver) {
    return new CompositeFormatter(format, a -> delegate.createFromTemporal(OffsetDateTime.from(a)), delegate::toTemporalAccessor, resolver);
  }

  public static @NotNull CompositeFormatter of(@NotNull ShortZonedTimestampDelegate<?> delegate, @NotNull DateTimeFormatter format,
                                               @NotNull BoundaryValueResolver resolver) {
    return new CompositeFormatter(format, delegate::createFromTemporal, delegate::toTemporalAccessor, resolver);
  }

  public static @NotNull CompositeFormatter of(@NotNull ZonedTimeDelegate<?> delegate, @NotNull DateTimeFormatter format,
                                               @NotNull BoundaryValueResolver resolver) {
    return new CompositeFormatter(format, delegate::createFromTemporal, delegate::toTemporalAccessor, resolver);
  }

  @Override
  public Object parse(@NotNull String value, @NotNull ParsePosition position) {
    String rest = value.substring(position.getIndex());
    if (rest.equals(myResolver.getPositiveInfinityString()) || rest.equals(myResolver.getNegativeInfinityString())) {
      position.setIndex(value.length());
      return rest.equals(myResolver.getPositiveInfinityString())
             ? myResolver.createJdbcPositiveInfinityValue() : myResolver.createJdbcNegativeInfinityValue();
    }
    TemporalAccessor parsed = myFormat.parseUnresolved(value, position);
    if (parsed == null || position.getErrorIndex() >= 0) return null;
    try {
      return myFromText.apply(myFormat.parse(value.substring(0, position.getIndex())));
    }
    catch (RuntimeException e) {
      position.setErrorIndex(0);
      return null;
    }
  }

  @Override
  public String format(Object value) {
    if (value == null) return null;
    String infinity = myResolver.getInfinityString(value);
    if (infinity != null) return infinity;
    try {
      return myFormat.format(myToText.apply(value));
    }
    catch (ClassCastException e) {
      return value.toString();
    }
  }
}
