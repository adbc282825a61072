// Stand-in for the data grid plug-in's BaseObjectFormatter: turns a value into text with the converter registered for its class, else by its kind (number, date, array).
package com.intellij.database.extractors;

import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseObjectFormatter implements ObjectFormatter {
  protected final FormatsCache myFormatsCache;
  protected final FormatterCreator myFormatterCreator;
  protected final Converters<String> myToString = new Converters<>();

  public BaseObjectFormatter(@NotNull FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator) {
    myFormatsCache = formatsCache;
    myFormatterCreator = formatterCreator;
  }

  /**
   * The text of the value: a reserved cell value's, else by the converter of its class (or of its nearest supertype),
   * else a number's, a date's or an array's, else its own text.
   */
  @Override
  public @Nullable String objectToString(@Nullable Object value, @Nullable GridColumn column, @NotNull ObjectFormatterConfig config) {
    if (value == null) return null;
    if (value instanceof ReservedCellValue reserved) return reservedCellValueToString(reserved, config);
    Converter<Object, String> converter = myToString.find(value.getClass());
    if (converter != null) return converter.convert(value, column, config);
    if (value instanceof Number number) return numberToString(number, column, config);
    if (value instanceof Date date) return dateToString(date, column, config);
    if (value instanceof Object[] array) return arrayToString(array, column, config);
    return value.toString();
  }

  /** NULL, DEFAULT...: as SQL keywords in a script, else in lower case. */
  protected @Nullable String reservedCellValueToString(@Nullable ReservedCellValue o, ObjectFormatterConfig config) {
    if (o == null) return null;
    return config != null && config.getMode() == ObjectFormatterMode.SQL_SCRIPT ? o.name() : o.name().toLowerCase(Locale.ROOT);
  }

  /** A date (a day), a time or a timestamp, by the creator's formatter of its kind. */
  protected @NotNull String dateToString(Date o, GridColumn column, @NotNull ObjectFormatterConfig config) {
    FormatsCache.FormatProvider<?, Formatter> provider =
      o instanceof java.sql.Date ? FormatsCache.getDateFormatProvider(column, config) :
      o instanceof Time ? FormatsCache.getTimeFormatProvider(column, config) :
      FormatsCache.getTimestampFormatProvider(column, config);
    Object value = o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp ? o : new Timestamp(o.getTime());
    String text = myFormatsCache.get(provider, myFormatterCreator).format(value);
    return text != null ? text : o.toString();
  }

  /** A number by the creator's number format of its column (its scale, its zero padding), in plain notation. */
  protected @NotNull String numberToString(@NotNull Number o, GridColumn column, @Nullable ObjectFormatterConfig config) {
    String text = myFormatsCache.get(FormatsCache.getDecimalFormatProvider(column, config), myFormatterCreator).format(o);
    return text != null ? text : o instanceof BigDecimal d ? d.toPlainString() : o.toString();
  }

  /** The items in braces, separated by commas; in JSON, in brackets. */
  protected @NotNull <T> String arrayToString(T[] o, GridColumn column, ObjectFormatterConfig config) {
    boolean json = config != null && config.getMode() == ObjectFormatterMode.JSON;
    StringBuilder sb = new StringBuilder(json ? "[" : "{");
    for (int i = 0; i < o.length; i++) {
      if (i > 0) sb.append(',');
      appendArrayItem(sb, o[i], column, config);
    }
    return sb.append(json ? "]" : "}").toString();
  }

  protected <T> void appendArrayItem(StringBuilder sb, T o, GridColumn column, ObjectFormatterConfig config) {
    sb.append(objectToString(o, column, config));
  }

  public interface Converter<F, T> {
    T convert(F o, GridColumn column, ObjectFormatterConfig config);
  }

  /** Converters by the class of the value they take. */
  public static class Converters<T> {
    private final Map<Class<?>, Converter<?, T>> myConverters = new LinkedHashMap<>();

    public <F> void register(@NotNull Class<F> aClass, @NotNull Converter<? super F, T> converter) {
      myConverters.put(aClass, converter);
    }

    @SuppressWarnings("unchecked")
    public @Nullable Converter<Object, T> find(@NotNull Class<?> aClass) {
      Deque<Class<?>> queue = new ArrayDeque<>();
      queue.add(aClass);
      while (!queue.isEmpty()) {
        Class<?> c = queue.poll();
        Converter<?, T> converter = myConverters.get(c);
        if (converter != null) return (Converter<Object, T>)converter;
        if (c.getSuperclass() != null) queue.add(c.getSuperclass());
        queue.addAll(java.util.List.of(c.getInterfaces()));
      }
      return null;
    }
  }
}
