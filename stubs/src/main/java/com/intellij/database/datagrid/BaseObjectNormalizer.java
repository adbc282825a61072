// Stand-in for the data grid plug-in's BaseObjectNormalizer: a value read for a grid made into what the grid shows, by the converter registered for its class or nearest supertype.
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

  protected Class<?> getClass(Object o) {
    return o.getClass();
  }

  @SuppressWarnings("unchecked")
  public Object objectToObject(Object o, GridColumn column) {
    if (o == null) return null;
    for (Class<?> c = getClass(o); c != null; c = c.getSuperclass()) {
      Converter<Object, ?> converter = (Converter<Object, ?>)myConverters.get(c);
      if (converter != null) return converter.convert(o, column);
      for (Class<?> i : c.getInterfaces()) {
        converter = (Converter<Object, ?>)myConverters.get(i);
        if (converter != null) return converter.convert(o, column);
      }
    }
    return o;
  }
}
