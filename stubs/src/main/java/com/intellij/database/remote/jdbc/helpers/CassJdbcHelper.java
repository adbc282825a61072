// Stand-in for the Cassandra driver side's JdbcHelper: no Cassandra driver is served here, so it knows no type codec; it writes CQL literals of values.
package com.intellij.database.remote.jdbc.helpers;

public final class CassJdbcHelper extends JdbcHelper {
  /** Whether the driver has a codec that reads the named type from text. */
  public static boolean hasCodec(String typeName) {
    return false;
  }

  /** A CQL literal of a value: a map as {k: v}, a set as {a, b}, a list as [a, b], text quoted. */
  public static String toValidLiteral(Object o) {
    if (o == null) return "null";
    if (o instanceof java.util.Map<?, ?> map) {
      java.util.StringJoiner j = new java.util.StringJoiner(", ", "{", "}");
      for (java.util.Map.Entry<?, ?> e : map.entrySet()) j.add(toValidLiteral(e.getKey()) + ": " + toValidLiteral(e.getValue()));
      return j.toString();
    }
    if (o instanceof java.util.Collection<?> c) {
      java.util.StringJoiner j = o instanceof java.util.Set ? new java.util.StringJoiner(", ", "{", "}") : new java.util.StringJoiner(", ", "[", "]");
      for (Object item : c) j.add(toValidLiteral(item));
      return j.toString();
    }
    if (o instanceof CharSequence) return "'" + o.toString().replace("'", "''") + "'";
    return o.toString();
  }
}
