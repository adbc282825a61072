// Stand-in for the data grid plug-in's BaseObjectNormalizer: the converters a DBMS registers by value class, for the values read for a grid.
package com.intellij.database.datagrid;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseObjectNormalizer {
  public abstract static class Converter<T, R> {
    public abstract R convert(T o, GridColumn column);
  }

  protected final Converter<Object, Object> identity = new Converter<>() {
    @Override
    public Object convert(Object o, GridColumn column) {
      return o;
    }
  };

  private final Map<Class<?>, Converter<?, ?>> myConverters = new LinkedHashMap<>();

  protected void put(Class<?> valueClass, Converter<?, ?> converter) {
    myConverters.put(valueClass, converter);
  }

  protected <T> void register(Class<T> valueClass, Converter<T, ?> converter) {
    myConverters.put(valueClass, converter);
  }

  /** The value as the grid keeps it: as the converter registered for its class, else for the nearest of its superclasses and interfaces, converts it; a value of no such class stays as it is. */
  @SuppressWarnings("unchecked")
  public Object objectToObject(Object o, GridColumn column) {
    if (o == null) return null;
    java.util.Deque<Class<?>> classes = new java.util.ArrayDeque<>(java.util.List.of(getClass(o)));
    for (Class<?> c; (c = classes.poll()) != null; ) {
      Converter<Object, Object> converter = (Converter<Object, Object>)myConverters.get(c);
      if (converter != null) return converter.convert(o, column);
      if (c.getSuperclass() != null) classes.add(c.getSuperclass());
      classes.addAll(java.util.List.of(c.getInterfaces()));
    }
    return o;
  }

  /** The class a value's converter is registered under: its own. */
  protected Class<?> getClass(Object o) {
    return o.getClass();
  }
}
