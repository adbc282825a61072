// Stand-in for the Couchbase driver side's JdbcHelper: the N1QL type names of values; no Couchbase driver is served here.
package com.intellij.database.remote.jdbc.helpers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Types;
import java.util.List;
import java.util.Map;

public final class CouchbaseJdbcHelper extends JdbcHelper {
  /** The JDBC type of each N1QL type name. */
  public static final Map<String, Integer> TYPES_MAP = Map.of(
    "string", Types.VARCHAR, "number", Types.NUMERIC, "boolean", Types.BOOLEAN,
    "object", Types.OTHER, "array", Types.ARRAY, "null", Types.NULL);

  /** The N1QL type name of a value. */
  public static @NotNull String getTypeName(@Nullable Object value) {
    if (value == null) return "null";
    if (value instanceof String) return "string";
    if (value instanceof Number) return "number";
    if (value instanceof Boolean) return "boolean";
    if (value instanceof List) return "array";
    return "object";
  }
}
