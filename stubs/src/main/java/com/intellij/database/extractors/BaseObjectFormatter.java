// Stand-in for the data grid plug-in's BaseObjectFormatter: turns a value into text with the converter registered for its class.
package com.intellij.database.extractors;

import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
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

  /** The text of the value by the converter of its class (or of its nearest supertype); else its own text. */
  @Override
  public @Nullable String objectToString(@Nullable Object value, @Nullable GridColumn column, @NotNull ObjectFormatterConfig config) {
    if (value == null) return null;
    Converter<Object, String> converter = myToString.find(value.getClass());
    return converter != null ? converter.convert(value, column, config) : value.toString();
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
