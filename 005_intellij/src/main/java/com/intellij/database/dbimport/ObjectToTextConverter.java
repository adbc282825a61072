/*
 * Turns non-null cell values into their text form for a given column. A converter from the
 * conversion graph's UNKNOWN point to TEXT is fetched, adjusted for the column descriptor, and
 * cached per descriptor, so each distinct descriptor is resolved once per instance. When the graph
 * offers no such path, values pass through unchanged.
 */
package com.intellij.database.dbimport;

import com.intellij.database.data.types.ConversionGraph;
import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DataConverter;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.util.Function;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectToTextConverter {
  /**
   * Keyed by descriptor equality, so descriptors that are equal share one cached converter.
   * Entries are never removed for the life of the instance.
   */
  private final Map<ColumnDescriptor, Function<Object, Object>> myMap;
  private final ConversionGraph myGraph;

  public ObjectToTextConverter(@NotNull ConversionGraph graph) {
    myGraph = graph;
    myMap = new HashMap<>();
  }

  public @Nullable Object convert(@Nullable Object obj, @NotNull ColumnDescriptor columnDescriptor) {
    // Null values bypass the cache and the converter entirely.
    return obj == null ? null : getConverter(columnDescriptor).fun(obj);
  }

  private @NotNull Function<Object, Object> getConverter(@NotNull ColumnDescriptor descriptor) {
    return myMap.computeIfAbsent(descriptor, this::getNoCached);
  }

  private @NotNull Function<Object, Object> getNoCached(@NotNull ColumnDescriptor descriptor) {
    Function<Object, Object> converter = getObjectToTextConverter(descriptor);
    // The identity fallback is cached too, so a missing graph path is looked up only once per
    // descriptor.
    return converter != null ? converter : (o -> o);
  }

  private @Nullable Function<Object, Object> getObjectToTextConverter(@NotNull ColumnDescriptor descriptor) {
    // The graph lookup is identical for every descriptor, and only the tweak applied afterwards
    // depends on the column.
    Function<Object, Object> obj2TargetConverter = myGraph.getConverter(ConversionPoint.UNKNOWN, ConversionPoint.TEXT);
    return obj2TargetConverter == null ? null : DataConverter.ObjectToText.tweak(obj2TargetConverter, descriptor);
  }
}
