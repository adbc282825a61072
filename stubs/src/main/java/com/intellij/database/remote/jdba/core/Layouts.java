// Stand-in for the JDBA library's Layouts: the row and result layouts of queries, read from java.sql result sets.
package com.intellij.database.remote.jdba.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Layouts {
  private Layouts() { }

  /** The first column's value. */
  public static <V> RowLayout<V> oneOf(Class<V> valueClass) {
    return new RowLayout<>(valueClass) {
      @Override public V read(ResultSet rs) throws SQLException { return convert(rs.getObject(1), valueClass); }
    };
  }

  public static <S> RowLayout<S> structOf(Class<S> structClass) {
    return structOf(structClass, false);
  }

  /**
   * A new object whose public fields take the values of the columns of their names (in any case); with
   * {@code expandMaps}, a field of a map type takes the columns that no field is named after.
   */
  public static <S> RowLayout<S> structOf(Class<S> structClass, boolean expandMaps) {
    return new RowLayout<>(structClass) {
      @Override public S read(ResultSet rs) throws SQLException {
        S struct;
        try {
          struct = structClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalArgumentException("No public constructor without parameters in " + structClass, e);
        }
        Map<String, Field> fields = new HashMap<>();
        Field mapField = null;
        for (Field f : structClass.getFields()) {
          if (Modifier.isStatic(f.getModifiers())) continue;
          fields.put(f.getName().toLowerCase(), f);
          if (expandMaps && Map.class.isAssignableFrom(f.getType())) mapField = f;
        }
        Map<String, Object> rest = new LinkedHashMap<>();
        ResultSetMetaData md = rs.getMetaData();
        try {
          for (int i = 1; i <= md.getColumnCount(); i++) {
            String label = md.getColumnLabel(i);
            Field f = fields.get(label.toLowerCase());
            if (f != null && f != mapField) f.set(struct, convert(rs.getObject(i), f.getType()));
            else rest.put(label, rs.getObject(i));
          }
          if (mapField != null) mapField.set(struct, rest);
        }
        catch (IllegalAccessException e) {
          throw new IllegalArgumentException(e);
        }
        return struct;
      }
    };
  }

  /** The first {@code count} columns as an array. */
  @SuppressWarnings("unchecked")
  public static <V> RowLayout<V[]> arrayOf(int count, Class<V> valueClass) {
    Class<V[]> arrayClass = (Class<V[]>)Array.newInstance(valueClass, 0).getClass();
    return new RowLayout<>(arrayClass) {
      @Override public V[] read(ResultSet rs) throws SQLException {
        V[] values = (V[])Array.newInstance(valueClass, count);
        for (int i = 0; i < count; i++) values[i] = convert(rs.getObject(i + 1), valueClass);
        return values;
      }
    };
  }

  /** The first row, or null when there is none. */
  public static <R> ResultLayout<R> rowOf(RowLayout<R> rowLayout) {
    return new ResultLayout<>(ResultLayout.Kind.SINGLE_ROW, rowLayout) {
      @SuppressWarnings("unchecked")
      @Override public R make(List<?> rows) { return rows.isEmpty() ? null : (R)rows.get(0); }
    };
  }

  /** The first column of the first row, or null when there is none. */
  public static <V> ResultLayout<V> singleOf(Class<V> valueClass) {
    return rowOf(oneOf(valueClass));
  }

  /** Whether the query gives any row. */
  public static ResultLayout<Boolean> existence() {
    return new ResultLayout<>(ResultLayout.Kind.EXISTENCE, oneOf(Object.class)) {
      @Override public Boolean make(List<?> rows) { return !rows.isEmpty(); }
    };
  }

  public static <R> ResultLayout<List<R>> listOf(RowLayout<R> rowLayout) {
    return new ResultLayout<>(ResultLayout.Kind.LIST, rowLayout) {
      @SuppressWarnings("unchecked")
      @Override public List<R> make(List<?> rows) { return new ArrayList<>((List<R>)rows); }
    };
  }

  @SuppressWarnings("unchecked")
  public static <R> ResultLayout<R[]> arrayOf(RowLayout<R> rowLayout) {
    return new ResultLayout<>(ResultLayout.Kind.ARRAY, rowLayout) {
      @Override public R[] make(List<?> rows) { return rows.toArray((R[])Array.newInstance(rowLayout.getRowClass(), rows.size())); }
    };
  }

  /** The first column of every row. */
  public static <V> ResultLayout<V[]> columnOf(Class<V> valueClass) {
    return arrayOf(oneOf(valueClass));
  }

  public static ResultLayout<int[]> columnOfInts(int initialCapacity) {
    return new ResultLayout<>(ResultLayout.Kind.ARRAY, oneOf(Integer.class)) {
      @Override public int[] make(List<?> rows) { return rows.stream().mapToInt(v -> v == null ? 0 : (Integer)v).toArray(); }
    };
  }

  public static ResultLayout<long[]> columnOfLongs(int initialCapacity) {
    return new ResultLayout<>(ResultLayout.Kind.ARRAY, oneOf(Long.class)) {
      @Override public long[] make(List<?> rows) { return rows.stream().mapToLong(v -> v == null ? 0 : (Long)v).toArray(); }
    };
  }

  /** The first column of each row mapped to the second. */
  public static <K, V> ResultLayout<Map<K, V>> hashMapOf(Class<K> keyClass, Class<V> valueClass) {
    RowLayout<Object[]> pair = new RowLayout<>(Object[].class) {
      @Override public Object[] read(ResultSet rs) throws SQLException {
        return new Object[]{convert(rs.getObject(1), keyClass), convert(rs.getObject(2), valueClass)};
      }
    };
    return new ResultLayout<>(ResultLayout.Kind.MAP, pair) {
      @SuppressWarnings("unchecked")
      @Override public Map<K, V> make(List<?> rows) {
        Map<K, V> map = new HashMap<>();
        for (Object row : rows) map.put((K)((Object[])row)[0], (V)((Object[])row)[1]);
        return map;
      }
    };
  }

  /** A JDBC value as the given class: numbers, booleans, text and arrays are converted, other values kept. */
  @SuppressWarnings("unchecked")
  public static <V> V convert(Object value, Class<V> type) throws SQLException {
    if (value instanceof java.sql.Array array) value = array.getArray();
    if (value == null) {
      if (!type.isPrimitive()) return null;
      return (V)(type == boolean.class ? Boolean.FALSE : convert(0, type));
    }
    Class<?> boxed = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    if (boxed.isInstance(value)) return (V)value;
    if (boxed == String.class) return (V)String.valueOf(value);
    if (value instanceof Boolean b && Number.class.isAssignableFrom(boxed)) value = b ? 1 : 0;
    if (value instanceof String s && Number.class.isAssignableFrom(boxed)) value = new BigDecimal(s.trim());
    if (value instanceof Number n) {
      if (boxed == Integer.class) return (V)Integer.valueOf(n.intValue());
      if (boxed == Long.class) return (V)Long.valueOf(n.longValue());
      if (boxed == Short.class) return (V)Short.valueOf(n.shortValue());
      if (boxed == Byte.class) return (V)Byte.valueOf(n.byteValue());
      if (boxed == Double.class) return (V)Double.valueOf(n.doubleValue());
      if (boxed == Float.class) return (V)Float.valueOf(n.floatValue());
      if (boxed == BigDecimal.class) return (V)new BigDecimal(n.toString());
      if (boxed == Boolean.class) return (V)Boolean.valueOf(n.intValue() != 0);
    }
    if (boxed == Boolean.class) {
      String s = String.valueOf(value).trim().toLowerCase();
      return (V)Boolean.valueOf(s.equals("true") || s.equals("t") || s.equals("y") || s.equals("yes") || s.equals("1"));
    }
    if (type.isArray() && value.getClass().isArray()) {
      int n = Array.getLength(value);
      Object result = Array.newInstance(type.getComponentType(), n);
      for (int i = 0; i < n; i++) Array.set(result, i, convert(Array.get(value, i), type.getComponentType()));
      return (V)result;
    }
    return (V)value;
  }
}
