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

  /** The class a value's converter is registered under: its own. */
  protected Class<?> getClass(Object o) {
    return o.getClass();
  }
}
