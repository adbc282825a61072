// Stand-in for the data grid plug-in's BaseConversionGraph: the registered converters (of its own: a value of unknown kind to its text, text to a number) as edges between point sets, each usable both ways; a conversion is the shortest chain of them from the start's set to the end's.
package com.intellij.database.data.types;

import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class BaseConversionGraph implements ConversionGraph {
  private static final PointSet<Object> OBJECT = new PointSet<>("OBJECT", Object.class, ConversionPoint.UNKNOWN);
  private static final PointSet<Number> NUMBER = new PointSet<>("NUMBER", Number.class, ConversionPoint.NUMBER,
    ConversionPoint.UNSIGNED_NUMBER, ConversionPoint.SERIAL_NUMBER, ConversionPoint.BIG_DECIMAL, ConversionPoint.MONEY);

  private final List<DataConverter<?, ?>> myConverters = new ArrayList<>();

  /**
   * This stub never uses formatsCache, formatterCreator or objectFormatter and registers only two
   * converters, object to text and text to number, whereas the plug-in's graph takes these
   * arguments to build its formatting converters.
   */
  public BaseConversionGraph(@NotNull FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator,
                             @NotNull Supplier<ObjectFormatter> objectFormatter) {
    register(new DataConverter<>(OBJECT, PointSet.TEXT) {
      @Override
      protected String notNull(@NotNull Object value) {
        return String.valueOf(value);
      }

      @Override
      protected Object reverseNotNull(@NotNull String value) {
        return value;
      }
    });
    // a text that is no number converts to nothing
    register(new DataConverter<>(PointSet.TEXT, NUMBER) {
      @Override
      protected Number notNull(@NotNull String value) {
        try {
          return new BigDecimal(value.trim());
        }
        catch (NumberFormatException e) {
          return null;
        }
      }

      @Override
      protected String reverseNotNull(@NotNull Number value) {
        return value instanceof BigDecimal d ? d.toPlainString() : value.toString();
      }
    });
  }

  public void register(@NotNull DataConverter<?, ?> converter) {
    myConverters.add(converter);
  }

  @Override
  public @Nullable Function<Object, Object> getConverter(@NotNull ConversionPoint<?> start, @NotNull ConversionPoint<?> end) {
    if (start.equals(end)) return value -> value;
    // breadth first over the point sets, from those holding start
    Map<PointSet<?>, Function<Object, Object>> reached = new HashMap<>();
    Deque<PointSet<?>> queue = new ArrayDeque<>();
    for (PointSet<?> set : sets()) {
      if (set.contains(start)) {
        reached.put(set, value -> value);
        queue.add(set);
      }
    }
    while (!queue.isEmpty()) {
      PointSet<?> set = queue.poll();
      Function<Object, Object> path = reached.get(set);
      if (set.contains(end)) return path;
      for (DataConverter<?, ?> c : myConverters) {
        @SuppressWarnings("unchecked") DataConverter<Object, Object> converter = (DataConverter<Object, Object>)c;
        if (converter.getFrom() == set && !reached.containsKey(converter.getTo())) {
          reached.put(converter.getTo(), value -> converter.convert(path.fun(value)));
          queue.add(converter.getTo());
        }
        if (converter.getTo() == set && !reached.containsKey(converter.getFrom())) {
          reached.put(converter.getFrom(), value -> converter.reverse(path.fun(value)));
          queue.add(converter.getFrom());
        }
      }
    }
    return null;
  }

  private @NotNull List<PointSet<?>> sets() {
    List<PointSet<?>> sets = new ArrayList<>();
    for (DataConverter<?, ?> c : myConverters) {
      if (!sets.contains(c.getFrom())) sets.add(c.getFrom());
      if (!sets.contains(c.getTo())) sets.add(c.getTo());
    }
    return sets;
  }
}
