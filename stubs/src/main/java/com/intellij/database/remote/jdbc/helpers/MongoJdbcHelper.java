// Stand-in for the MongoDB driver side's JdbcHelper: its value types, and the BSON type names of values; no MongoDB driver is served here, so no value of these types is ever read.
package com.intellij.database.remote.jdbc.helpers;

import com.intellij.database.remote.jdbc.LobInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class MongoJdbcHelper extends JdbcHelper {
  /** The JDBC type of each BSON type name. */
  public static final Map<String, Integer> TYPES_MAP = Map.ofEntries(
    Map.entry("string", Types.VARCHAR), Map.entry("int", Types.INTEGER), Map.entry("long", Types.BIGINT),
    Map.entry("double", Types.DOUBLE), Map.entry("decimal", Types.DECIMAL), Map.entry("bool", Types.BOOLEAN),
    Map.entry("date", Types.TIMESTAMP), Map.entry("binData", Types.BINARY), Map.entry("object", Types.OTHER),
    Map.entry("array", Types.ARRAY), Map.entry("null", Types.NULL));

  /** The BSON type name of a value. */
  public static @NotNull String getTypeName(@Nullable Object value) {
    if (value == null) return "null";
    if (value instanceof MongoValue v) return v.jsonTypeName();
    if (value instanceof String) return "string";
    if (value instanceof Integer || value instanceof Short || value instanceof Byte) return "int";
    if (value instanceof Long) return "long";
    if (value instanceof Double || value instanceof Float) return "double";
    if (value instanceof BigDecimal) return "decimal";
    if (value instanceof Boolean) return "bool";
    if (value instanceof Date) return "date";
    if (value instanceof byte[] || value instanceof MongoBlobInfo) return "binData";
    if (value instanceof Map) return "object";
    if (value instanceof List) return "array";
    return "object";
  }

  /** A BSON value with no plain Java form: its content and its extended-JSON type name. */
  public abstract static class MongoValue {
    public abstract @Nullable Object unwrap();

    public abstract @NotNull String jsonTypeName();
  }

  public static class MongoObjectIdValue extends MongoValue {
    private final String myHex;

    public MongoObjectIdValue(@NotNull String hex) { myHex = hex; }

    @Override public Object unwrap() { return myHex; }

    @Override public @NotNull String jsonTypeName() { return "oid"; }
  }

  public static class MongoRegexpValue extends MongoValue {
    public final String pattern;
    public final String options;

    public MongoRegexpValue(@NotNull String pattern, @NotNull String options) {
      this.pattern = pattern;
      this.options = options;
    }

    @Override public Object unwrap() { return "/" + pattern + "/" + options; }

    @Override public @NotNull String jsonTypeName() { return "regex"; }
  }

  public static class MongoTimestampValue extends MongoValue {
    public final int time;
    public final int inc;

    public MongoTimestampValue(int time, int inc) {
      this.time = time;
      this.inc = inc;
    }

    @Override public Object unwrap() { return ((long)time << 32) | (inc & 0xFFFFFFFFL); }

    @Override public @NotNull String jsonTypeName() { return "timestamp"; }
  }

  public static class MongoMinKeyValue extends MongoValue {
    @Override public Object unwrap() { return 1; }

    @Override public @NotNull String jsonTypeName() { return "minKey"; }
  }

  public static class MongoMaxKeyValue extends MongoValue {
    @Override public Object unwrap() { return 1; }

    @Override public @NotNull String jsonTypeName() { return "maxKey"; }
  }

  /** Binary data with its BSON subtype. */
  public static class MongoBinaryValue extends MongoValue {
    public final byte[] data;
    public final byte type;

    public MongoBinaryValue(byte @NotNull [] data, byte type) {
      this.data = data;
      this.type = type;
    }

    @Override public Object unwrap() { return data; }

    @Override public @NotNull String jsonTypeName() { return "binary"; }
  }

  /** Binary data with its BSON subtype, read cut at a length. */
  public static class MongoBlobInfo extends LobInfo.BlobInfo {
    public final byte type;

    public MongoBlobInfo(long length, byte @Nullable [] data, byte type) {
      super(length, data);
      this.type = type;
    }
  }
}
