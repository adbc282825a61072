/*
 * Turns raw values read from database drivers into the objects the data grid works with, choosing
 * the handling by value class and by database kind. The constructor fills a table of per-class
 * handlers. Some classes pass through unchanged, and others are wrapped, parsed, probed for image
 * or text content, or converted using the column's type name or Java class name. The handlers read
 * myDbms, myFormatterCreator and myFormatsCache only when a value is converted, so the instance
 * must finish construction first. getClass folds remote classes and proxies into Remote.class, and
 * convertUnparsedValue can also be called on its own with a cache and formatter creator supplied
 * by the caller.
 */
package com.intellij.database.datagrid;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.GeoHelper;
import com.intellij.database.extractors.DatabaseFormatterCreator;
import com.intellij.database.extractors.DatabaseObjectFormatterConfig;
import com.intellij.database.extractors.DbObjectFormatterUtil;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.ImageInfo;
import com.intellij.database.extractors.ObjectFormatterMode;
import com.intellij.database.extractors.TextInfo;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.extractors.tz.TimeZonedValue;
import com.intellij.database.remote.jdbc.GeoWrapper;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.helpers.MongoJdbcHelper;
import com.intellij.database.remote.jdbc.helpers.NestedObjectWrapper;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.remote.jdbc.impl.UnparsedValue;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ResultReference;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.util.ObjectUtils;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.rmi.Remote;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.time.LocalTime;
import java.time.OffsetTime;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseObjectNormalizer extends BaseObjectNormalizer {
  /**
   * Built at the end of the constructor from the database kind, then passed with myFormatsCache to
   * convertUnparsedValue so that date and time text is parsed with database-specific formats.
   */
  private final FormatterCreator myFormatterCreator;
  /**
   * Owned by this instance and reused across every UnparsedValue conversion, so formatters are
   * looked up through it instead of being rebuilt for each value.
   */
  private final FormatsCache myFormatsCache = new FormatsCache();
  private final Dbms myDbms;

  public DatabaseObjectNormalizer(@NotNull Dbms dbms) {
    put(TimeZonedValue.class, identity);
    put(LocalTime.class, identity);
    register(OffsetTime.class, new Converter<OffsetTime, Object>() {
      @Override
      public TimeZonedTime convert(OffsetTime o, GridColumn column) {
        return new TimeZonedTime(o);
      }
    });
    // The value is rewrapped into a time-zone-aware grid type, and only its offset is kept,
    // because toOffsetDateTime drops the zone rules.
    register(ZonedDateTime.class, new Converter<ZonedDateTime, Object>() {
      @Override
      public TimeZonedTimestamp convert(ZonedDateTime o, GridColumn column) {
        return new TimeZonedTimestamp(o.toOffsetDateTime());
      }
    });
    put(LobInfo.ClobInfo.class, identity);
    put(MongoJdbcHelper.MongoValue.class, identity);
    put(MongoJdbcHelper.MongoBlobInfo.class, identity);
    put(NestedObjectWrapper.class, identity);
    put(TextInfo.class, identity);
    put(ImageInfo.class, identity);
    put(GeoWrapper.class, identity);
    register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, Object>() {
      @Override
      public Object convert(LobInfo.BlobInfo o, GridColumn column) {
        // A truncated blob holds only part of the data, so it is returned as is and is not probed
        // for an image or text.
        if (o.isTruncated()) return o;
        Object detectedObject = tryDetectObject(o.data);
        // Falls back to the blob itself when the bytes are recognized as neither an image nor
        // text.
        return ObjectUtils.chooseNotNull(detectedObject, o);
      }
    });
    register(UnparsedValue.class, new Converter<UnparsedValue, Object>() {
      @Override
      public Object convert(UnparsedValue o, GridColumn column) {
        return convertUnparsedValue(o, column, myFormatsCache, myFormatterCreator);
      }
    });
    register(BitString.class, new Converter<BitString, Object>() {
      @Override
      public Object convert(BitString o, GridColumn column) {
        return DbObjectFormatterUtil.bitsToString(o, column);
      }
    });
    register(Date.class, new Converter<Date, Object>() {
      @Override
      public Object convert(Date o, GridColumn column) {
        // The Java class name reported by the driver refines a plain Date; columns without a JDBC
        // descriptor get null here and keep the Date unless the database is MongoDB.
        String className = column instanceof JdbcColumnDescriptor ? ((JdbcColumnDescriptor)column).getJavaClassName() : null;
        // The Timestamp and DateTime suffixes are checked before the bare Time suffix because
        // DateTime also ends in Time: java.time.LocalDateTime yields a Timestamp here, while
        // java.sql.Time reaches the next check and yields a Time.
        if (myDbms.is(Dbms.MONGO) || (className != null && (className.endsWith("Timestamp") || className.endsWith("DateTime")))) {
          return new Timestamp(o.getTime());
        }
        if (className != null && className.endsWith("Time")) {
          return new Time(o.getTime());
        }
        return o;
      }
    });
    register(byte[].class, new Converter<byte[], Object>() {
      @Override
      public Object convert(byte[] o, GridColumn column) {
        // Null means no special object was found, which includes every SQL Server hierarchyid
        // column; the bytes are then kept as a binary LOB of their full length.
        Object detectedObject = determineDetectedObject(o, column);
        return detectedObject != null ? detectedObject : LobInfo.fromByteArray(o, o.length);
      }
    });
    register(Clob.class, new Converter<Clob, Object>() {
      @Override
      public Object convert(Clob o, GridColumn column) {
        try {
          // Any failure while reading the CLOB is returned as the cell value instead of being
          // thrown.
          return LobInfo.fromClob(o, (int)o.length());
        }
        catch (Exception e) {
          return e;
        }
      }
    });

    register(Blob.class, new Converter<Blob, Object>() {
      @Override
      public Object convert(Blob o, GridColumn column) {
        try {
          // Any failure while reading the BLOB is returned as the cell value instead of being
          // thrown.
          return LobInfo.fromBlob(o, (int)o.length());
        }
        catch (Exception e) {
          return e;
        }
      }
    });
    register(String.class, new Converter<String, Object>() {
      @Override
      public Object convert(String o, GridColumn column) {
        GeoHelper geoHelper = GeoHelper.EP.forDbms(myDbms);
        // Only PostgreSQL columns whose type name the geo helper recognizes are treated as
        // geometry.
        boolean isPgWithGeoType = myDbms.isPostgres() && column.getTypeName() != null && geoHelper.isGeoType(column.getTypeName());
        if (isPgWithGeoType) {
          try {
            // The text is turned into WKT and then into binary; if either step throws, the value
            // falls through and is kept as plain text.
            String wkt = geoHelper.extractGeometryAsWkt(o, column);
            byte[] binary = geoHelper.extractBinaryFromWkt(wkt, 0);
            return new GeoWrapper(binary, wkt);
          }
          catch (Exception e) {
            // do nothing
          }
        }
        // The whole string becomes a text LOB, with its full length as the size.
        return LobInfo.fromString(o, o.length());
      }
    });
    register(Map.class, new Converter<Map, Object>() {
      @Override
      public Object convert(Map o, GridColumn column) {
        // Maps are kept for Cassandra, hstore columns, document-oriented databases and ClickHouse;
        // in every other case null is returned.
        return myDbms.isCassandra() || DbObjectFormatterUtil.isHstore(column) || myDbms.in(Dbms.DOCUMENT_ORIENTED) || myDbms.is(Dbms.CLICKHOUSE) ? o : null;
      }
    });
    register(Set.class, new Converter<Set, Object>() {
      @Override
      public Object convert(Set o, GridColumn column) {
        return myDbms.isCassandra() ? o : null;
      }
    });
    register(List.class, new Converter<List, Object>() {
      @Override
      public Object convert(List o, GridColumn column) {
        return myDbms.isCassandra() || myDbms.in(Dbms.DOCUMENT_ORIENTED) || myDbms.is(Dbms.CLICKHOUSE) ? o : null;
      }
    });

    register(InetAddress.class, new Converter<InetAddress, Object>() {
      @Override
      public Object convert(InetAddress o, GridColumn column) {
        // Non-Cassandra databases get null for addresses.
        if (!myDbms.isCassandra()) return null;
        String value = o.toString();
        return value.substring(value.indexOf("/") + 1);
      }
    });

    register(UUID.class, new Converter<UUID, Object>() {
      @Override
      public Object convert(UUID o, GridColumn column) {
        // MongoDB keeps the UUID object, and other databases get its canonical text form.
        return myDbms.isMongo() ? o : o.toString();
      }
    });
    register(ReservedCellValue.class, new Converter<ReservedCellValue, Object>() {
      @Override
      public Object convert(ReservedCellValue o, GridColumn column) {
        return o;
      }
    });
    register(Remote.class, new Converter<Remote, Object>() {
      @Override
      public Object convert(Remote o, GridColumn column) {
        return new ResultReference(o);
      }
    });
    // The database kind is stored only after all handlers are registered, and the formatter
    // creator depends on it, so it is built last.
    myDbms = dbms;
    myFormatterCreator = new DatabaseFormatterCreator(myDbms);
  }

  /**
   * Decides what a byte array becomes: null for SQL Server hierarchyid columns, a geometry wrapper
   * for MySQL geo columns, and otherwise the image or text detection shared with BLOBs.
   */
  private Object determineDetectedObject(byte[] o, GridColumn column) {
    GeoHelper geoHelper = GeoHelper.EP.forDbms(myDbms);
    boolean isMsHierarchyid = DbObjectFormatterUtil.isMsHierarchyid(myDbms, column);
    boolean isMysqlWithGeoType = myDbms.isMysql() && column.getTypeName() != null && geoHelper.isGeoType(column.getTypeName());
    if (isMsHierarchyid) {
      return null;
    }
    if (isMysqlWithGeoType) {
      // The raw bytes are kept as the binary form, and the helper derives the WKT text from them.
      return new GeoWrapper(o, geoHelper.extractGeometryAsWkt(o, column));
    }
    return tryDetectObject(o);
  }

  @Override
  @NotNull
  protected Class<?> getClass(@NotNull Object o) {
    Class<?> c = super.getClass(o);
    // Any Remote proxy or Remote implementation is reported as Remote.class, the key the
    // constructor registered the ResultReference handler under, so concrete remote types need no
    // entries of their own.
    Class resultClass = isRemote(c) ? Remote.class : c;
    return resultClass;
  }

  private static boolean isRemote(@NotNull Class<?> c) {
    // A proxy counts as remote when one of its direct interfaces is Remote or extends it.
    if (Proxy.isProxyClass(c)) {
      for (Class<?> ci : c.getInterfaces()) {
        if (Remote.class.isAssignableFrom(ci)) {
          return true;
        }
      }
      return false;
    }
    else {
      // A non-proxy class counts as remote when it implements Remote directly or through a
      // supertype.
      return Remote.class.isAssignableFrom(c);
    }
  }

  /**
   * Parses the text of an UnparsedValue with the format provider that matches its kind, looked up
   * through the given cache and formatter creator in NORMALIZE mode.
   */
  @NotNull
  public static Object convertUnparsedValue(@NotNull UnparsedValue o,
                                            @NotNull GridColumn column,
                                            @NotNull FormatsCache formatsCache,
                                            @NotNull FormatterCreator formatterCreator) {
    String stringValue = o.getStringRepresentation();
    // Parsing starts at the first character of the string.
    ParsePosition position = new ParsePosition(0);

    DatabaseObjectFormatterConfig config = new DatabaseObjectFormatterConfig(ObjectFormatterMode.NORMALIZE);
    FormatsCache.FormatProvider<?, ? extends Formatter> provider;
    switch (o.getKind()) {
      case DATE:
        provider = FormatsCache.getDateFormatProvider(column, config);
        break;
      case TIME:
        provider = FormatsCache.getTimeFormatProvider(column, config);
        break;
      case TIMESTAMP:
        provider = FormatsCache.getTimestampFormatProvider(column, config);
        break;
      case ZONED_TIME:
        provider = FormatsCache.getZonedTimeFormatProvider(column, config);
        break;
      case ZONED_TIMESTAMP:
        provider = FormatsCache.getZonedTimestampFormatProvider(column, config);
        break;
      default:
        // A kind outside the five handled values ends in an error instead of a guess.
        throw new IncompatibleClassChangeError();
    }
    Object parsedValue = formatsCache.get(provider, formatterCreator).parse(stringValue, position);
    // When the formatter cannot parse the text, the original string is returned, so the cell still
    // shows the raw value.
    return ObjectUtils.notNull(parsedValue, stringValue);
  }

  @Nullable
  private static Object tryDetectObject(@NotNull final byte[] bytes) {
    ImageInfo image = ImageInfo.tryDetectImage(bytes);
    if (image != null) return image;

    return TextInfo.tryDetectString(bytes);
  }
}
