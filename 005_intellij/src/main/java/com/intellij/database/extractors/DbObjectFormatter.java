/*
 * Turns database cell values into text for a data grid, choosing the output by the DBMS dialect
 * and by the ObjectFormatterMode (display, default, SQL script, JSON or JS script). The
 * constructor binds one converter per value class into the inherited myToString table. Each
 * converter branches on the mode and on myDbms, and many of them defer to shared helpers such as
 * bytesToStringImpl, timestampToString and mongoValueToString, or recurse through objectToString
 * for nested values. Formatters come from a FormatsCache, and per-column caching is turned off for
 * document-oriented DBMS. isStringLiteral decides whether a value's text must be quoted, and each
 * grid lazily keeps one formatter instance under FORMATTER_KEY.
 */
package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.GeoHelper;
import com.intellij.database.datagrid.CoreGrid;
import com.intellij.database.datagrid.DataGridUtilCore;
import com.intellij.database.datagrid.DatabaseObjectNormalizer;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.remote.jdbc.GeoWrapper;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.helpers.CassJdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.MongoJdbcHelper;
import com.intellij.database.remote.jdbc.helpers.NestedObjectWrapper;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.remote.jdbc.impl.UnparsedValue;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtilCore;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbImplUtilCore.StringLiteralDecorator;
import com.intellij.openapi.util.NotNullLazyKey;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.Dbms.DOCUMENT_ORIENTED;
import static com.intellij.database.Dbms.MYSQL_LIKE;
import static com.intellij.database.extractors.DatabaseObjectFormatterConfig.isTypeAllowed;
import static com.intellij.database.extractors.DbObjectFormatterUtil.bitsToString;
import static com.intellij.database.extractors.DbObjectFormatterUtil.isBitString;
import static com.intellij.database.extractors.DbObjectFormatterUtil.isClickhouseUInt8Array;
import static com.intellij.database.extractors.DbObjectFormatterUtil.isHstore;
import static com.intellij.database.extractors.DbObjectFormatterUtil.isMsHierarchyid;
import static com.intellij.database.extractors.DbObjectFormatterUtil.isPostgresRangeType;
import static com.intellij.database.extractors.ExtractorsUtil.getPresentableSize;
import static com.intellij.database.extractors.ObjectFormatterMode.*;
import static com.intellij.database.run.ui.grid.editors.FormatsCache.getShortEraZonedTimestampFormatProvider;
import static com.intellij.database.run.ui.grid.editors.FormatsCache.getZonedTimeFormatProvider;
import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.openapi.util.text.StringUtil.toUpperCase;

public class DbObjectFormatter extends BaseObjectFormatter {
  /**
   * An hstore key or value is wrapped in double quotes when it contains whitespace, a comma, an
   * equals sign or a greater-than sign; for example a b or x=y get quoted, while ab does not.
   */
  private static final Pattern PG_HSTORE_REQUIRES_QUOTATION = Pattern.compile("\\s|,|=|>");
  /**
   * A Postgres array item needs quoting when it is empty, starts or ends with whitespace, contains
   * the word null in any letter case (so nullable matches too), or contains a backslash, double
   * quote, brace or comma.
   */
  private static final Pattern PG_ARRAY_ITEM_REQUIRES_QUOTATION = Pattern.compile("^$|^\\s|\\s$|[nN][uU][lL][lL]|[\\\\\\\"\\{\\}\\,]");

  /**
   * On the first get for a grid, the key creates the formatter through the private grid
   * constructor, and later calls for that grid return the same instance.
   */
  private static final @NotNull NotNullLazyKey<DbObjectFormatter,CoreGrid<GridRow, GridColumn>> FORMATTER_KEY =
    NotNullLazyKey.createLazyKey("FORMATTER_KEY", DbObjectFormatter::new);

  /**
   * Returns the formatter stored for this grid, which shares that grid's FormatsCache and DBMS.
   */
  public static @NotNull DbObjectFormatter get(@NotNull CoreGrid<GridRow, GridColumn> grid) {
    return FORMATTER_KEY.getValue(grid);
  }

  /**
   * This is the dialect that nearly every converter branches on. It is assigned as the last
   * constructor step; the converters read it inside their convert bodies, not while they are being
   * registered.
   */
  private final Dbms myDbms;
  /**
   * Starts as null and is filled on the first getHelper call.
   */
  private @Nullable JdbcHelper myHelper;

  /**
   * Each register call binds a value class to the converter that renders values of that class as
   * text; the Converter bodies below read the mode from the config they receive.
   */
  private DbObjectFormatter(@NotNull FormatsCache formatsCache, @NotNull Dbms dbms) {
    super(formatsCache, new DatabaseFormatterCreator(dbms));
	
    myToString.register(byte[].class, new Converter<byte[], String>() {
      @Override
      public String convert(byte[] o, GridColumn column, ObjectFormatterConfig config) {
        // Hierarchyid columns become a dialect binary literal, and ClickHouse UInt8 arrays are
        // boxed and printed as arrays. Oracle 16-byte RAW values are shown as hex in every mode
        // except SQL script, and all other bytes go to bytesToStringImpl.
        return isMsHierarchyid(myDbms, column) ? DbImplUtilCore
          .getDatabaseDialect(myDbms).getBinaryLiteralString(o) : isClickhouseUInt8Array(myDbms, column) ? arrayToString(bytesToObjectArray(o), column, config)
               : config.getMode() != SQL_SCRIPT && isOracleGUID(o, column, myDbms) ? ObjectFormatterUtil.toHexString(o) : bytesToStringImpl(o, config);
      }
    });
    myToString.register(BitString.class, new Converter<BitString, String>() {
      @Override
      public String convert(BitString o, GridColumn column, ObjectFormatterConfig config) {
        return bitsToString(o, column);
      }
    });
    myToString.register(Clob.class, new Converter<Clob, String>() {
      @Override
      public String convert(Clob o, GridColumn column, ObjectFormatterConfig config) {
        // Reads at most the per-value byte limit from settings. A zero-length CLOB returns ""
        // without calling getSubString, whose positions start at 1.
        try {
          long length = o.length();
          int trimmed = trimToMax(length);
          return trimmed > 0 ? o.getSubString(1L, trimmed) : "";
        }
        catch (Exception e) {
          // A read failure is shown in the cell as the exception's text instead of being thrown.
          return e.toString();
        }
        finally {
          // The LOB is freed on success and on failure alike, after its text has been read.
          LobInfo.freeLob(o);
        }
      }
    });
    myToString.register(LobInfo.ClobInfo.class, new Converter<LobInfo.ClobInfo, String>() {

      // The character limit for fully reloaded CLOB text when showing big objects is not allowed.
      private static final int TOO_LONG_VALUE = 10_000;

      @Override
      public String convert(LobInfo.ClobInfo o, GridColumn column, ObjectFormatterConfig config) {
        // A truncated value whose data was never loaded shows as an empty string; otherwise the
        // loaded text may be shortened.
        return o.isTruncated() && o.data == null ? "" : shortenIfTooLong(o.data, o, config);
      }

      private static @NotNull String shortenIfTooLong(@NotNull String result, @NotNull LobInfo.ClobInfo o, @NotNull ObjectFormatterConfig config) {
        if (shouldShortenResult(result, o, config)) {
          return StringUtil.shortenTextWithEllipsis(result, TOO_LONG_VALUE, 0);
        }
        return result;
      }

      private static boolean shouldShortenResult(@NotNull String result, @NotNull LobInfo.ClobInfo o, @NotNull ObjectFormatterConfig config) {
        // Text is shortened only when all three checks pass: the value was fully reloaded, it is
        // longer than 10000 characters, and the config does not allow big objects. A reloaded
        // 12000-character value, for example, is cut to the limit and ends in an ellipsis.
        if (!o.isFullyReloaded()) return false;
        if (result.length() <= TOO_LONG_VALUE) return false;
        if (config.isAllowedShowBigObjects()) return false;

        return true;
      }
    });
    myToString.register(LobInfo.FileClobInfo.class, new Converter<LobInfo.FileClobInfo, String>() {
      @Override
      public String convert(LobInfo.FileClobInfo o, GridColumn column, ObjectFormatterConfig config) {
        // The file-backed CLOB is not read; the cell shows its presentable size followed by the
        // file path in brackets.
        return ExtractorsUtil.getPresentableSize(o.length) + " [" + o.file.getPath() + "]";
      }
    });
    myToString.register(Blob.class, new Converter<Blob, String>() {
      @Override
      public String convert(Blob o, GridColumn column, ObjectFormatterConfig config) {
        // Mirrors the Clob branch for bytes: at most the byte limit is read from position 1 and
        // rendered through bytesToStringImpl.
        try {
          long length = o.length();
          int trimmed = trimToMax(length);
          return bytesToStringImpl(o.getBytes(1L, trimmed), config);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });
    myToString.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, String>() {
      @Override
      public String convert(LobInfo.BlobInfo o, GridColumn column, ObjectFormatterConfig config) {
        // An empty string stands for truncated data that was not loaded; otherwise the bytes are
        // rendered according to the display type.
        return o.isTruncated() && o.data == null ? "" : bytesToStringImpl(o.data, config);
      }
    });
    myToString.register(LobInfo.FileBlobInfo.class, new Converter<LobInfo.FileBlobInfo, String>() {
      @Override
      public String convert(LobInfo.FileBlobInfo o, GridColumn column, ObjectFormatterConfig config) {
        // As with file-backed CLOBs, only the size and the path are shown, and the file content is
        // not read.
        return ExtractorsUtil.getPresentableSize(o.length) + " [" + o.file.getPath() + "]";
      }
    });
    myToString.register(Timestamp.class, new Converter<Timestamp, String>() {
      @Override
      public String convert(Timestamp o, GridColumn column, ObjectFormatterConfig config) {
        // Shares timestampToString with NumberLikeTimestampConvertor, so numbers shown as
        // timestamps get the same Oracle and Mongo wrapping.
        return timestampToString(o, column, config);
      }
    });
    myToString.register(ImageInfo.class, new Converter<ImageInfo, String>() {
      @Override
      public String convert(ImageInfo o, GridColumn column, ObjectFormatterConfig config) {
        // Outside display mode, and when raw bytes are present, the image is written as bytes so
        // it can be exported. Otherwise it gets a summary such as 640x480 PNG image, followed by
        // its size.
        return config.getMode() != DISPLAY && o.bytes != null
               ? bytesToStringImpl(o.bytes, config)
               : o.width + "x" + o.height + " " + toUpperCase(o.format) + " image " + getPresentableSize(o.size);
      }
    });
    myToString.register(TextInfo.class, new Converter<TextInfo, String>() {
      @Override
      public String convert(TextInfo o, GridColumn column, ObjectFormatterConfig config) {
        // Under a display config, the decoded text is shown when the TEXT display type is allowed;
        // otherwise the bytes are rendered with the configured binary display type.
        if (config instanceof DatabaseObjectFormatterConfig.DatabaseDisplayObjectFormatterConfig) {
          DisplayType displayType = ((DatabaseObjectFormatterConfig.DatabaseDisplayObjectFormatterConfig)config).getDisplayType();
          return isTypeAllowed(config, BinaryDisplayType.TEXT)
                 ? o.text
                 : bytesToString(o.bytes, ObjectUtils.tryCast(displayType, BinaryDisplayType.class), myDbms, config.getMode());
        }
        // For other configs, a Postgres SQL script keeps the decoded text for bytea columns, other
        // SQL scripts get a dialect binary literal, and every other mode gets the text.
        return config.getMode() == SQL_SCRIPT && myDbms.isPostgres() && isPgDecodedLiteral(column, o)
               ? o.text
               : config.getMode() == SQL_SCRIPT ? DbImplUtilCore.getDatabaseDialect(myDbms).getBinaryLiteralString(o.bytes) : o.text;
      }
    });
    myToString.register(Map.class, new Converter<Map, String>() {
      @Override
      public String convert(Map o, GridColumn column, ObjectFormatterConfig config) {
        // Nested items are formatted as JSON, unless the outer mode is DISPLAY or JS_SCRIPT, in
        // which case they use JS_SCRIPT.
        ObjectFormatterMode itemsMode = config.getMode() != DISPLAY && config.getMode() != JS_SCRIPT ? JSON : JS_SCRIPT;
        // Cassandra gets a CQL literal, and hstore columns get key => value pairs.
        // Document-oriented DBMS and ClickHouse get JSON, and for any other DBMS this converter
        // returns null.
        return myDbms.is(Dbms.CASSANDRA)
               ? CassJdbcHelper.toValidLiteral(o)
               : isHstore(column)
                 ? hstoreToString(o, config.getMode())
                 : (myDbms.in(DOCUMENT_ORIENTED) ||
                    myDbms.is(Dbms.CLICKHOUSE))
                   ? JsonUtilKt.toJson(o, DbObjectFormatter.this, itemsMode, false, myDbms.in(DOCUMENT_ORIENTED), myDbms.is(Dbms.CLICKHOUSE))
                   : null;
      }
    });
    myToString.register(Set.class, new Converter<Set, String>() {
      @Override
      public String convert(Set o, GridColumn column, ObjectFormatterConfig config) {
        // Sets get text from this converter only on Cassandra; for every other DBMS the result is
        // null.
        return myDbms.is(Dbms.CASSANDRA) ? CassJdbcHelper.toValidLiteral(o) : null;
      }
    });
    myToString.register(List.class, new Converter<List, String>() {
      @Override
      public String convert(List o, GridColumn column, ObjectFormatterConfig config) {
        ObjectFormatterMode itemsMode = config.getMode() != DISPLAY && config.getMode() != JS_SCRIPT ? JSON : JS_SCRIPT;
        // Follows the same rules as the Map converter, except that there is no hstore case.
        return myDbms.is(Dbms.CASSANDRA)
               ? CassJdbcHelper.toValidLiteral(o)
               : (myDbms.in(DOCUMENT_ORIENTED) ||
                  myDbms.is(Dbms.CLICKHOUSE))
                 ? JsonUtilKt.toJson(o, DbObjectFormatter.this, itemsMode, false, myDbms.in(DOCUMENT_ORIENTED), myDbms.is(Dbms.CLICKHOUSE))
                 : null;
      }
    });
    myToString.register(Boolean.class, new Converter<Boolean, String>() {
      @Override
      public String convert(Boolean o, GridColumn column, ObjectFormatterConfig config) {
        // SQL scripts for Transact-SQL dialects write booleans as 1 or 0; every other case writes
        // true or false.
        return config.getMode() != SQL_SCRIPT ? String.valueOf(o) : myDbms.isTransactSql() ? o ? "1" : "0" : String.valueOf(o);
      }
    });
    myToString.register(TimeZonedTimestamp.class, new Converter<TimeZonedTimestamp, String>() {
      @Override
      public String convert(TimeZonedTimestamp o, GridColumn column, ObjectFormatterConfig config) {
        // Uses the short-era zoned timestamp provider. cacheColumnFormats decides whether the
        // formatter is cached per column.
        return myFormatsCache.get(getShortEraZonedTimestampFormatProvider(column, config), myFormatterCreator, cacheColumnFormats()).format(o);
      }
    });
    myToString.register(TimeZonedTime.class, new Converter<TimeZonedTime, String>() {
      @Override
      public String convert(TimeZonedTime o, GridColumn column, ObjectFormatterConfig config) {
        return myFormatsCache.get(getZonedTimeFormatProvider(column, config), myFormatterCreator, cacheColumnFormats()).format(o);
      }
    });
    myToString.register(UnparsedValue.class, new Converter<UnparsedValue, String>() {
      @Override
      public String convert(UnparsedValue o, GridColumn column, ObjectFormatterConfig config) {
        // In display mode, the raw string is parsed into a typed value using the column's type and
        // then formatted again through objectToString. Every other mode returns the driver's
        // string unchanged.
        if (config.getMode() == DISPLAY) {
          Object object = DatabaseObjectNormalizer.convertUnparsedValue(o, column, myFormatsCache, myFormatterCreator);
          return objectToString(object, column, config);
        }
        else {
          return o.getStringRepresentation();
        }
      }
    });
    myToString.register(MongoJdbcHelper.MongoValue.class, new Converter<MongoJdbcHelper.MongoValue, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoValue o, GridColumn column, ObjectFormatterConfig config) {
        return mongoValueToString(o, column, config);
      }
    });
    myToString.register(MongoJdbcHelper.MongoObjectIdValue.class, new Converter<MongoJdbcHelper.MongoObjectIdValue, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoObjectIdValue o, GridColumn column, ObjectFormatterConfig config) {
        // In a JS script an ObjectId becomes new ObjectId("hex"); other modes use the generic
        // wrapper, which is {"$<type>": ...} in JSON.
        return config.getMode() == JS_SCRIPT ? "new ObjectId(\"" + o.unwrap() + "\")" : mongoValueToString(o, column, config);
      }
    });
    myToString.register(MongoJdbcHelper.MongoRegexpValue.class, new Converter<MongoJdbcHelper.MongoRegexpValue, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoRegexpValue o, GridColumn column, ObjectFormatterConfig config) {
        // Every mode except JSON prints the shell regex form /pattern/options.
        return config.getMode() == JSON ? mongoValueToString(o, column, config) : ("/" + o.pattern + "/" + o.options);
      }
    });
    myToString.register(MongoJdbcHelper.MongoTimestampValue.class, new Converter<MongoJdbcHelper.MongoTimestampValue, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoTimestampValue o, GridColumn column, ObjectFormatterConfig config) {
        // JSON uses the generic wrapper, and JS scripts add new before the Timestamp(time, inc)
        // call that other modes print.
        return config.getMode() == JSON
               ? mongoValueToString(o, column, config)
               : config.getMode() == JS_SCRIPT ? "new Timestamp(" + o.time + ", " + o.inc + ")" : "Timestamp(" + o.time + ", " + o.inc + ")";
      }
    });
    myToString.register(MongoJdbcHelper.MongoMinKeyValue.class, new Converter<MongoJdbcHelper.MongoMinKeyValue, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoMinKeyValue o, GridColumn column, ObjectFormatterConfig config) {
        if (o == null) return null;
        // JSON yields {"$<jsonTypeName>": "<unwrapped value>"}, a JS script yields new MinKey(),
        // and every other mode yields MinKey().
        return config.getMode() == JS_SCRIPT ? "new MinKey()" : config.getMode() == JSON ? String.format(
          "{\"$%s\": \"%s\"}", o.jsonTypeName(), o.unwrap()) : "MinKey()";
      }
    });
    myToString.register(MongoJdbcHelper.MongoMaxKeyValue.class, new Converter<MongoJdbcHelper.MongoMaxKeyValue, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoMaxKeyValue o, GridColumn column, ObjectFormatterConfig config) {
        if (o == null) return null;
        // Follows the same three-way mode split as MinKey, using MaxKey.
        return config.getMode() == JS_SCRIPT ? "new MaxKey()" : config.getMode() == JSON ? String.format(
          "{\"$%s\": \"%s\"}", o.jsonTypeName(), o.unwrap()) : "MaxKey()";
      }
    });
    myToString.register(MongoJdbcHelper.MongoBinaryValue.class, new Converter<MongoJdbcHelper.MongoBinaryValue, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoBinaryValue o, GridColumn column, ObjectFormatterConfig config) {
        // Both binary wrappers share convertMongoBinaryValue, so JSON, JS and shell output stay
        // the same for them.
        return convertMongoBinaryValue(o.data, o.type, column, config.getMode());
      }
    });
    myToString.register(MongoJdbcHelper.MongoBlobInfo.class, new Converter<MongoJdbcHelper.MongoBlobInfo, String>() {
      @Override
      public String convert(MongoJdbcHelper.MongoBlobInfo o, GridColumn column, ObjectFormatterConfig config) {
        return convertMongoBinaryValue(o.data, o.type, column, config.getMode());
      }
    });
    myToString.register(UUID.class, new Converter<UUID, String>() {
      @Override
      public String convert(UUID o, GridColumn column, ObjectFormatterConfig config) {
        // For Mongo in JSON mode, the UUID is packed into 16 bytes, most significant half first,
        // and emitted as binary subtype 4. JS scripts get new UUID("..."), and every other case
        // gets the canonical 36-character form.
        if (myDbms.is(Dbms.MONGO)) {
          if (config.getMode() == JSON) {
            byte[] binaryData = new byte[16];
            writeLongToArrayBigEndian(binaryData, 0, o.getMostSignificantBits());
            writeLongToArrayBigEndian(binaryData, 8, o.getLeastSignificantBits());
            return convertMongoBinaryValue(binaryData, (byte)4, column, config.getMode());
          }
          else if (config.getMode() == JS_SCRIPT) {
            return "new UUID(\"" + o.toString() + "\")";
          }
        }
        return o.toString();
      }
    });
    // Numbers may be shown as epoch timestamps under a display config; otherwise they go to
    // numberToString, which adds the Mongo wrappers.
    myToString.register(Number.class, new NumberLikeTimestampConvertor<>(Number::longValue, (n, c, cfg) -> numberToString(n, c, cfg)));
    // BigInteger has its own registration so its fallback formats it with the long format
    // provider; BigInteger::longValue keeps only the low 64 bits for the timestamp path.
    myToString.register(BigInteger.class,
                        new NumberLikeTimestampConvertor<>(BigInteger::longValue,
                                                           (n, c, cfg) -> myFormatsCache.get(FormatsCache.getLongFormatProvider(cfg), myFormatterCreator).format(n)));
    myToString.register(GeoWrapper.class, new Converter<GeoWrapper, String>() {
      @Override
      public String convert(GeoWrapper o, GridColumn column, ObjectFormatterConfig config) {
        // MySQL SQL scripts need a DML expression built from the WKT by the dialect's GeoHelper;
        // every other case uses the plain WKT text.
        if (config.getMode() == SQL_SCRIPT && myDbms.isMysql()) {
          GeoHelper helper = GeoHelper.EP.forDbms(myDbms);
          return helper.getDmlForWkt(o.getWkt());
        }
        return o.getWkt();
      }

      public boolean nullValueIndicatesFailedConversion() {
        return false;
      }
    });
    // The final constructor step; no converter has run before this point.
    myDbms = dbms;
  }

  /**
   * Creates its own fresh FormatsCache, which is not shared with any grid.
   */
  public DbObjectFormatter(@NotNull Dbms dbms) {
    this(new FormatsCache(), dbms);
  }

  /**
   * Used only by FORMATTER_KEY, so a grid's formatter reuses the grid's cache and DBMS.
   */
  private DbObjectFormatter(@NotNull CoreGrid<GridRow, GridColumn> grid) {
    this(FormatsCache.get(grid), DataGridUtilCore.getDbms(grid));
  }

  /**
   * Formats with the cached timestamp formatter, then adds a DATE or TIMESTAMP literal prefix for
   * Oracle SQL scripts and the $date or ISODate wrapping for Mongo.
   */
  private String timestampToString(Timestamp o, GridColumn column, ObjectFormatterConfig config) {
    FormatsCache.FormatProvider<?, Formatter> provider = FormatsCache.getTimestampFormatProvider(column, config);
    Formatter format = myFormatsCache.get(provider, myFormatterCreator, cacheColumnFormats());
    String formatted = format.format(o);
    return myDbms.is(Dbms.ORACLE) && config.getMode() == SQL_SCRIPT ? getOracleSqlTimestamp(formatted, o, myFormatsCache, myFormatterCreator) : (myDbms.is(Dbms.MONGO) ? mongoDate(
      formatted, config.getMode()) : formatted);
  }

  /**
   * Boxes primitive bytes so the generic arrayToString can take them; a null input stays null, and
   * an empty input gives an empty array.
   */
  private static Byte @Nullable [] bytesToObjectArray(byte @Nullable [] array) {
    if (array == null) return null;
    if (array.length == 0) return new Byte[0];
    Byte[] result = new Byte[array.length];
    for (int i = 0; i < array.length; i++) {
      result[i] = array[i];
    }
    return result;
  }
  
  @Override
  protected @Nullable String reservedCellValueToString(@Nullable ReservedCellValue o, ObjectFormatterConfig config) {
    // A BigQuery UNSET cell shows as blank in display mode; other reserved values and modes use
    // the base rendering.
    if (myDbms.is(Dbms.BIGQUERY) && o == ReservedCellValue.UNSET && config.getMode() == DISPLAY) {
      return "";
    }
    return super.reservedCellValueToString(o, config);
  }

  @Override
  protected @NotNull String dateToString(Date o, GridColumn column, @NotNull ObjectFormatterConfig config) {
    // Mongo dates use the timestamp format provider instead of the base date format, and get the
    // same $date or ISODate wrapping as timestamps.
    if (myDbms.is(Dbms.MONGO)) {
      Formatter format = myFormatsCache.get(FormatsCache.getTimestampFormatProvider(column, config), myFormatterCreator, cacheColumnFormats());
      String formatted = format.format(o);
      return mongoDate(formatted, config.getMode());
    }
    return super.dateToString(o, column, config);
  }

  @Override
  protected @NotNull String numberToString(@NotNull Number o, GridColumn column, @Nullable ObjectFormatterConfig config) {
    // The Mongo wrappers apply only when a config is present; with a null config the mode is null,
    // so every branch falls through to the base method.
    if (myDbms.is(Dbms.MONGO)) {
      ObjectFormatterMode mode = config != null ? config.getMode() : null;
      if (o instanceof Double) {
        if (Double.isInfinite((Double)o) || Double.isNaN((Double)o)) {
          // For example, positive infinity yields Infinity, which JSON writes as
          // {"$numberDecimal": "Infinity"} and a JS script writes as new
          // NumberDecimal("Infinity").
          String v = (Double)o == Double.POSITIVE_INFINITY ? "Infinity" : (Double)o == Double.NEGATIVE_INFINITY ? "-Infinity" : "NaN";
          return mode == JSON ? "{\"$numberDecimal\": \"" + v + "\"}" : mode == JS_SCRIPT ? "new NumberDecimal(\"" + v + "\")" : v;
        }
      }
      else if (o instanceof BigDecimal) {
        // toPlainString avoids exponent notation, so 1E+3 is written as 1000. In JSON it is a
        // quoted string.
        if (mode == JSON) return String.format("{\"$numberDecimal\": \"%s\"}", ((BigDecimal)o).toPlainString());
        // JS scripts get the same plain digits inside a NumberDecimal constructor.
        if (mode == JS_SCRIPT) return "new NumberDecimal(\"" + ((BigDecimal)o).toPlainString() + "\")";
      }
      else if (o instanceof Long) {
        // Long and Integer get typed constructors only in JS scripts; in JSON and other modes they
        // fall through to the base formatting.
        if (mode == JS_SCRIPT) return "new NumberLong(\"" + o + "\")";
      }
      else if (o instanceof Integer) {
        if (mode == JS_SCRIPT) return "new NumberInt(\"" + o + "\")";
      }
    }
    return super.numberToString(o, column, config);
  }

  /**
   * Picks DATE when the converted time part is empty and TIMESTAMP otherwise, producing DATE
   * '<formatted>' or TIMESTAMP '<formatted>'.
   */
  private static @NotNull String getOracleSqlTimestamp(@NotNull String formatted, 
                                                       @NotNull Timestamp o, 
                                                       @NotNull FormatsCache formatsCache, 
                                                       @NotNull FormatterCreator formatterCreator) {
    LocalDateTime localDateTime = DataGridFormattersUtilCore.fromDateToLocalDateTime(o, formatsCache, formatterCreator, null);
    String prefix = DataGridFormattersUtilCore.isEmptyTime(localDateTime) ? "DATE" : "TIMESTAMP";
    return prefix + " '" + formatted + "'";
  }


  /**
   * Document-oriented DBMS do not cache formats per column; all other DBMS do.
   */
  protected boolean cacheColumnFormats() {
    return !myDbms.in(DOCUMENT_ORIENTED);
  }

  private static @NotNull String mongoDate(String formatted, ObjectFormatterMode mode) {
    // JSON yields {"$date": "..."}, a JS script yields new ISODate("..."), and every other mode
    // returns the formatted text as it is.
    return mode == JSON ? "{\"$date\": \"" + formatted + "\"}" : mode == JS_SCRIPT ? "new ISODate(\"" + formatted + "\")" : formatted;
  }

  /**
   * Unwraps the value and formats the inner object. In JSON it becomes {"$<type>": value}, quoted
   * and escaped when isStringLiteral says so. A null inner text is not quoted, so String.format
   * writes it as null.
   */
  private @Nullable String mongoValueToString(@Nullable MongoJdbcHelper.MongoValue o, GridColumn column, ObjectFormatterConfig config) {
    if (o == null) return null;
    Object unwrapped = o.unwrap();
    String string = objectToString(unwrapped, column, config);
    return config.getMode() == JSON 
           ? (string != null) && isStringLiteral(column, unwrapped, config.getMode()) 
             ? String.format("{\"$%s\": \"%s\"}", o.jsonTypeName(), StringUtil.escapeStringCharacters(string)) 
             : String.format("{\"$%s\": %s}", o.jsonTypeName(), string) 
           : string;
  }

  /**
   * Stores x across eight bytes with the most significant byte first. For example,
   * 0x0102030405060708 at offset 0 gives the bytes 01 02 03 04 05 06 07 08.
   */
  private static void writeLongToArrayBigEndian(byte[] bytes, int offset, long x) {
    bytes[offset + 7] = (byte)(0xFF & x);
    bytes[offset + 6] = (byte)(0xFF & (x >> 8));
    bytes[offset + 5] = (byte)(0xFF & (x >> (8 * 2)));
    bytes[offset + 4] = (byte)(0xFF & (x >> (8 * 3)));
    bytes[offset + 3] = (byte)(0xFF & (x >> (8 * 4)));
    bytes[offset + 2] = (byte)(0xFF & (x >> (8 * 5)));
    bytes[offset + 1] = (byte)(0xFF & (x >> (8 * 6)));
    bytes[offset] = (byte)(0xFF & (x >> (8 * 7)));
  }

  /**
   * Every mode except JSON prints BinData(type, "base64"), with new added in front for JS scripts.
   */
  private String convertMongoBinaryValue(byte[] data, byte type, GridColumn column, ObjectFormatterMode mode) {
    String string = Base64.getEncoder().encodeToString(data);
    if (mode != JSON) {
      String v = "BinData(" + type + ", \"" + string + "\")";
      return mode == JS_SCRIPT ? "new " + v : v;
    }
    else {
      Map<String, String> map = new HashMap<>();
      // The subtype is written as two-digit lowercase hex of the unsigned byte: type 4 gives 04,
      // and the byte -128 gives 80 because of the & 0xff mask.
      String typeStr = Integer.toString(type & 0xff, 0x10);
      map.put("base64", string);
      map.put("subType", typeStr.length() == 1 ? "0" + typeStr : typeStr);
      // The two-entry map is rendered through the Map converter in JSON mode and then wrapped as
      // {"$binary": ...}.
      String json = objectToString(map, column, new DatabaseObjectFormatterConfig(JSON));
      return "{\"$binary\": " + json + "}";
    }
  }

  private static boolean isOracleGUID(byte[] o, GridColumn column, Dbms dbms) {
    // Treated as a GUID only on Oracle, for a 16-byte value in a column whose type name is exactly
    // RAW.
    return dbms.isOracle() && o != null && o.length == 16 && "RAW".equals(column.getTypeName());
  }

  private static boolean isJson(@NotNull GridColumn column) {
    // Returns true when the column's type name matches json or jsonb, ignoring case.
    return StringUtil.findIgnoreCase(column.getTypeName(), "json", "jsonb");
  }

  private static boolean isPostgresArray(@NotNull GridColumn column) {
    // 2003 is the value of java.sql.Types.ARRAY.
    return 2003 == column.getType();
  }

  private static boolean isBinaryTextColumn(@NotNull GridColumn column) {
    // The match is exact and case-sensitive against bytea.
    return StringUtil.equals("bytea", column.getTypeName());
  }

  /**
   * Entries are joined by a comma plus a newline in display mode and by a comma plus a space
   * otherwise; quotes are escaped only outside display mode.
   */
  private static String hstoreToString(Map<String, String> hstore, ObjectFormatterMode mode) {
    final StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Map.Entry<String, String> entry : hstore.entrySet()) {
      if (!first) {
        sb.append(',').append(mode == DISPLAY ? '\n' : ' ');
      }
      appendHstoreValue(sb, entry.getKey(), mode != DISPLAY, false);
      sb.append(" => ");
      // A null value is written as the word null, so {b c=null} becomes "b c" => null, and the
      // order follows the map's iteration.
      appendHstoreValue(sb, notNullize(entry.getValue(), "null"), mode != DISPLAY, false);
      first = false;
    }
    return sb.toString();
  }

  private static void appendHstoreValue(StringBuilder sb, String value, boolean escape, boolean forceQuotation) {
    // forceQuotation is false at both shown call sites, so only the pattern decides whether quotes
    // are added.
    final boolean requiresQuotation = forceQuotation || PG_HSTORE_REQUIRES_QUOTATION.matcher(value).find();
    if (requiresQuotation) {
      sb.append('"');
    }
    sb.append(escape ? StringUtil.escapeQuotes(value) : value);
    if (requiresQuotation) {
      sb.append('"');
    }
  }

  /**
   * Uses the config's display type when it is a display config and DETECT otherwise. tryCast
   * passes null when the display type is not a BinaryDisplayType.
   */
  protected @NotNull String bytesToStringImpl(byte @NotNull [] o, ObjectFormatterConfig config) {
    Object displayType = BinaryDisplayType.DETECT;
    if (config instanceof DatabaseObjectFormatterConfig.DatabaseDisplayObjectFormatterConfig) {
      displayType = ((DatabaseObjectFormatterConfig.DatabaseDisplayObjectFormatterConfig)config).getDisplayType();
    }
    return bytesToString(o, ObjectUtils.tryCast(displayType, BinaryDisplayType.class), myDbms, config.getMode());
  }

  public @NotNull String getStringLiteral(@NotNull String value, GridColumn column, @NotNull ObjectFormatterMode mode) {
    // Quotes the value for the dialect. MySQL-like SQL scripts put b in front for bit-string
    // columns, producing b followed by the quoted literal.
    String quoted = StringLiteralDecorator.PLAIN.decorate(value, myDbms, true);
    return mode == SQL_SCRIPT && myDbms.in(MYSQL_LIKE) && column != null && isBitString(column) ? "b" + quoted : quoted;
  }

  private @NotNull JdbcHelper getHelper() {
    // Resolved once per instance and reused afterwards.
    if (myHelper == null) myHelper = DbImplUtilCore.getJdbcHelper(myDbms);
    return myHelper;
  }

  public boolean isStringLiteral(@Nullable GridColumn column, @Nullable Object value, @NotNull ObjectFormatterMode mode) {
    // In JSON, everything except numbers, booleans, maps and lists is quoted. On Mongo, wrapper
    // values, dates, NaN or infinite doubles, BlobInfo and UUID are also left unquoted; the
    // converters above render several of these as JSON objects.
    if (mode == JSON) return !(value instanceof Number || value instanceof Boolean || value instanceof Map || value instanceof List) &&
                             !(myDbms.isMongo() &&
                               (value instanceof MongoJdbcHelper.MongoValue || value instanceof Date || isSpecialDouble(value) ||
                                value instanceof LobInfo.BlobInfo || value instanceof UUID));
    if (myDbms.is(Dbms.MONGO)) {
      // Mongo JS scripts quote only strings and CLOBs. SQL scripts and DEFAULT also quote wrapper
      // values, UUIDs, SQL dates, maps, lists, nested objects and special doubles; every other
      // mode quotes nothing.
      switch (mode) {
        case JS_SCRIPT:
          return value instanceof String || value instanceof LobInfo.ClobInfo;
        case SQL_SCRIPT:
        case DEFAULT:
          return (value instanceof String || value instanceof LobInfo.ClobInfo || value instanceof MongoJdbcHelper.MongoValue ||
                  value instanceof UUID || value instanceof java.sql.Date || value instanceof Map || value instanceof List || value instanceof NestedObjectWrapper || isSpecialDouble(value));
        default: return false;
      }
    }
    // Oracle SQL timestamps already carry a DATE or TIMESTAMP literal from getOracleSqlTimestamp,
    // so they are not quoted a second time.
    if (mode == SQL_SCRIPT && myDbms.is(Dbms.ORACLE) && value instanceof Timestamp) return false;
    // DISPLAY never reaches a true result here; only script-like and DEFAULT modes quote.
    boolean nonJsonMode = mode == SQL_SCRIPT || mode == DEFAULT || mode == JS_SCRIPT;
    return nonJsonMode &&
           (value instanceof LobInfo.ClobInfo ||
            column != null &&
            (isCommonLiteral(myDbms, column, value, getHelper()) || isJson(column) ||
             isPostgresStringLiteral(myDbms, column, value)));
  }

  private static boolean isSpecialDouble(@Nullable Object value) {
    return value instanceof Double && (Double.isNaN((Double)value) || Double.isInfinite((Double)value));
  }

  /**
   * Falls back to looking up a helper when none is passed. Cassandra uuid and timeuuid columns
   * stay unquoted, while character, temporal, struct, CLOB, rowid and zoned types are treated as
   * literals.
   */
  private static boolean isCommonLiteral(@NotNull Dbms dbms, @NotNull GridColumn column, @Nullable Object value, @Nullable JdbcHelper helper) {
    helper = helper != null ? helper : DbImplUtilCore.getJdbcHelper(dbms);
    int jdbcType = ExtractorsUtil.guessJdbcType(column, value, dbms);
    if (dbms.is(Dbms.CASSANDRA) && (equalsIgnoreCase(column.getTypeName(), "uuid") ||
                                    equalsIgnoreCase(column.getTypeName(), "timeuuid"))) return false;
    // Bit-string columns, columns whose type is named uuid, and NaN or infinite float or double
    // values are also treated as literals.
    return jdbcType == Types.CHAR || jdbcType == Types.VARCHAR || jdbcType == Types.LONGVARCHAR || jdbcType == Types.NCHAR ||
           jdbcType == Types.NVARCHAR || jdbcType == Types.LONGNVARCHAR || jdbcType == Types.TIME || jdbcType == Types.DATE ||
           jdbcType == Types.STRUCT || jdbcType == Types.CLOB || jdbcType == Types.ROWID || helper.isTimestamp(jdbcType) ||
           helper.isZonedColumn(column.getTypeName(), jdbcType) ||
           isBitString(column) || equalsIgnoreCase(column.getTypeName(), "uuid") || isSpecialNumber(value);
  }

  private static boolean isSpecialNumber(@Nullable Object value) {
    return value instanceof Float && (Float.isNaN((Float)value) || Float.isInfinite((Float)value)) ||
           value instanceof Double && (Double.isNaN((Double)value) || Double.isInfinite((Double)value));
  }

  private static boolean isPostgresStringLiteral(@NotNull Dbms dbms, @NotNull GridColumn column, @Nullable Object value) {
    // Postgres hstore, range and array columns, the listed type names (matched ignoring case) and
    // decoded bytea text all need a quoted literal.
    return dbms.isPostgres() && (isHstore(column) ||
                       isPostgresRangeType(column) ||
                       isPostgresArray(column) ||
                       StringUtil.findIgnoreCase(
                         column.getTypeName(), "interval", "cidr", "circle", "inet", "line", "lseg", "macaddr", "macaddr8", "money", "path", "point", "polygon",
                         "tsquery", "tsvector", "xml") ||
                       isPgDecodedLiteral(column, value));
  }

  private static boolean isPgDecodedLiteral(@NotNull GridColumn column, @Nullable Object value) {
    // Text decoded from a bytea column counts as a string literal.
    return value instanceof TextInfo && isBinaryTextColumn(column);
  }


  @Override
  protected @NotNull <T> String arrayToString(T[] o, GridColumn column, ObjectFormatterConfig config) {
    // ClickHouse arrays are always written as JSON, whatever the mode.
    if (myDbms.is(Dbms.CLICKHOUSE)) {
      return JsonUtilKt.toJson(o, DbObjectFormatter.this, JSON, false, false, true);
    }
    return super.arrayToString(o, column, config);
  }

  @Override
  protected <T> void appendArrayItem(StringBuilder sb, T o, GridColumn column, ObjectFormatterConfig config) {
    // A Postgres string item is formatted first and is quoted and backslash-escaped when the
    // pattern matches. For example, a,b becomes "a,b", and NULL becomes "NULL", so it is not read
    // as an array null.
    if(myDbms.is(Dbms.POSTGRES) && o instanceof String) {
      String repr = objectToString(o, column, config);
      if (repr != null && PG_ARRAY_ITEM_REQUIRES_QUOTATION.matcher(repr).find()) {
        repr = StringUtil.wrapWithDoubleQuote(StringUtil.escapeChars(repr, '\\', '"'));
        sb.append(repr);
        return;
      }
      sb.append(repr);
      return;
    }
    // Items that are not strings, and items on other DBMS, use the base item rendering.
    super.appendArrayItem(sb, o, column, config);
  }


  /**
   * DISPLAY and DEFAULT use the presentable form for the display type. SQL scripts always get a
   * binary literal, and other modes use detected text, falling back to a binary literal when the
   * bytes do not read as text.
   */
  private static @NotNull String bytesToString(byte @NotNull[] bytes, @Nullable BinaryDisplayType displayType, Dbms dbms, @NotNull ObjectFormatterMode mode) {
    if (mode == DISPLAY || mode == DEFAULT) {
      return ObjectFormatterUtil.toPresentableString(bytes, displayType);
    }
    TextInfo value = TextInfo.tryDetectString(bytes);
    return mode == SQL_SCRIPT || value == null
           ? DbImplUtilCore.getDatabaseDialect(dbms).getBinaryLiteralString(bytes)
           : value.text;
  }

  /**
   * Caps the length at the settings limit per value; with a limit of 1000, a length of 5000 gives
   * 1000 and a length of 300 gives 300.
   */
  private static int trimToMax(long length) {
    int maxLobLength = DatabaseSettings.getSettings().getBytesLimitPerValue();
    return maxLobLength < length ? maxLobLength : (int)length;
  }

  /**
   * Shows a number as a date when the display config asks for seconds, milliseconds or
   * microseconds since the epoch; otherwise it uses the fallback formatting.
   */
  private class NumberLikeTimestampConvertor<T> implements Converter<T, String> {

    private final Function<T, Long> toLong;
    private final Function3<T, GridColumn, ObjectFormatterConfig, String> fallback;

    private NumberLikeTimestampConvertor(@NotNull Function<T, Long> toLong, @NotNull Function3<T, GridColumn, ObjectFormatterConfig, String> fallback) {
      this.toLong = toLong;
      this.fallback = fallback;
    }

    @Override
    public String convert(T o, GridColumn column, ObjectFormatterConfig config) {
      if (config instanceof DatabaseObjectFormatterConfig.DatabaseDisplayObjectFormatterConfig) {
        // A missing display type, or one that is not a NumberDisplayType, counts as NUMBER, which
        // goes straight to the fallback.
        NumberDisplayType displayType = ObjectUtils.notNull(ObjectUtils.tryCast(((DatabaseObjectFormatterConfig.DatabaseDisplayObjectFormatterConfig)config)
          .getDisplayType(), NumberDisplayType.class), NumberDisplayType.NUMBER);
        long valueToShow = toLong.apply(o);
        if (displayType != NumberDisplayType.NUMBER) {
          try {
            Timestamp myTimestamp;
            if (displayType == NumberDisplayType.TIMESTAMP_SECONDS) {
              myTimestamp = Timestamp.from(Instant.ofEpochSecond(valueToShow));
            }
            else if (displayType == NumberDisplayType.TIMESTAMP_MILLISECONDS) {
              myTimestamp = Timestamp.from(Instant.ofEpochMilli(valueToShow));
            }
            else {
              // value is in microseconds since the epoch
              long seconds = valueToShow / 1_000_000;
              // For example, 1_500_000 gives 1 second and 500000 micros, which is 500000000 nanos.
              // -1 gives 0 seconds and -1000 nanos, which ofEpochSecond normalises to one
              // microsecond before the epoch.
              int micros = (int)(valueToShow % 1_000_000);
              int nanos = micros * 1000;
              myTimestamp = Timestamp.from(Instant.ofEpochSecond(seconds, nanos));
            }
            return timestampToString(myTimestamp, column, config);
          }
          catch (DateTimeException | IllegalArgumentException e) {
            // An instant out of range, or a timestamp that cannot be built, is shown as Incorrect
            // timestamp around the fallback text of the number.
            return String.format("Incorrect timestamp (%s)", fallback.invoke(o, column, config));
          }
        }
      }
      // Reached for a config that is not a display config and for the NUMBER display type.
      return fallback.invoke(o, column, config);
    }
  }
}
