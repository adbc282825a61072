/*
 * Converts database model property values to and from text so they can be stored and read back.
 * Each T_ constant pairs a Java type with an import function (text to value) and an export
 * function (value to text), built by BasicMetaType.createType, createEnumType or
 * CollectionMetaType. Numeric collections are joined with commas. String collections and
 * name/value records are written by MultilineExporter, which escapes backslashes and newlines and
 * puts one item per line, and are read back by MultilineImporter. Most importers are lenient:
 * missing or malformed numbers become zero and empty text often becomes null. Static compact
 * helpers pack small ints, booleans and enum ordinals into bit fields of one int.
 */
package com.intellij.database.model.properties;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.meta.BasicMetaType.CollectionMetaType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.Version;
import com.intellij.database.util.common.CalendarFun;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashingStrategy;
import com.intellij.util.containers.JBIterator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

import static com.intellij.database.model.meta.BasicMetaType.createEnumType;
import static com.intellij.database.model.meta.BasicMetaType.createType;

public interface PropertyConverter {
  /**
   * Used by importEnumByCode to warn when a value cannot be mapped to an enum constant.
   */
  Logger ourLog = Logger.getInstance(PropertyConverter.class);
  /**
   * Each descriptor takes the described class, then its importer, then its exporter. The lambda
   * form (value) -> export(value) lets Java overload resolution pick the export overload that
   * matches the descriptor's static type.
   */
  BasicMetaType<Boolean> T_BOOLEAN = createType(boolean.class, PropertyConverter::importBoolean, (value) -> export(value));
  BasicMetaType<Byte> T_BYTE = createType(byte.class, PropertyConverter::importByte, (value) -> export(value));
  BasicMetaType<Short> T_SHORT = createType(short.class, PropertyConverter::importShort, (value) -> export(value));
  /**
   * The boxed variants exist so collection descriptors such as T_LIST_OF_SHORT can name an element
   * type. They share importers and exporters with the primitive ones.
   */
  BasicMetaType<Short> T_SHORT_GENERIC = createType(Short.class, PropertyConverter::importShort, (value) -> export(value));
  BasicMetaType<Integer> T_INT = createType(int.class, PropertyConverter::importInt, (value) -> export(value));
  BasicMetaType<Integer> T_INT_GENERIC = createType(Integer.class, PropertyConverter::importInt, (value) -> export(value));
  BasicMetaType<Long> T_LONG = createType(long.class, PropertyConverter::importLong, (value) -> export(value));
  BasicMetaType<Long> T_LONG_GENERIC = createType(Long.class, PropertyConverter::importLong, (value) -> export(value));
  BasicMetaType<Float> T_FLOAT = createType(float.class, PropertyConverter::importFloat, (value) -> export(value));
  BasicMetaType<Double> T_DOUBLE = createType(double.class, PropertyConverter::importDouble, (value) -> export(value));
  BasicMetaType<String> T_STRING = createType(String.class, PropertyConverter::importString, (value) -> export(value));
  BasicMetaType<OneTimeString> T_ONE_TIME_STRING = createType(OneTimeString.class, PropertyConverter::importOneTimeString,
                                                              (value) -> export(value));
  BasicMetaType<Date> T_DATE = createType(Date.class, PropertyConverter::importDate, (value) -> export(value));
  BasicMetaType<LocalDateTime> T_LOCAL_DATE_TIME = createType(LocalDateTime.class, PropertyConverter::importLocalDateTime,
                                                              (value) -> export(value));
  BasicMetaType<Instant> T_INSTANT = createType(Instant.class, PropertyConverter::importInstant, (value) -> export(value));
  BasicMetaType<ObjectKind> T_OBJECT_KIND = createType(ObjectKind.class, PropertyConverter::importObjectKind, (value) -> export(value));
  BasicMetaType<NameValue> T_NAME_VALUE = createType(NameValue.class, PropertyConverter::importNameValue, (value) -> export(value));
  BasicMetaType<NameValueType> T_NAME_VALUE_TYPE = createType(NameValueType.class, PropertyConverter::importNameValueType, (value) -> export(value));
  BasicMetaType.EnumMetaType<TrigEvent> T_TRIG_EVENT = createEnumType(TrigEvent.class, PropertyConverter::importTrigEvent, (value) -> export(value));
  BasicMetaType<IndexColumn> T_INDEX_COLUMN = createType(IndexColumn.class, PropertyConverter::importIndexColumn, (value) -> export(value));
  BasicMetaType<SourceError> T_SOURCE_ERROR = createType(SourceError.class, PropertyConverter::importSourceError, (value) -> export(value));
  BasicMetaType<BigInteger> T_BIG_INTEGER = createType(BigInteger.class, PropertyConverter::importBigInteger, (value) -> export(value));
  /**
   * The extra arguments give a display text (the literal "null" for a null value, else the
   * specification) and a hashing strategy. Under that strategy, two DasType instances whose
   * toDataType specifications are equal hash and compare as equal.
   */
  BasicMetaType<DasType> T_DAS_TYPE = createType(DasType.class, (value) -> importDasType(value), (value) -> export(value),
                                                 (value) -> value == null ? "null" : value.getSpecification(),
                                                 new HashingStrategy<>() {
                                                   @Override
                                                   public int hashCode(DasType object) {
                                                     return object.toDataType().getSpecification().hashCode();
                                                   }

                                                   @Override
                                                   public boolean equals(DasType o1, DasType o2) {
                                                     return o1.toDataType().getSpecification().equals(o2.toDataType().getSpecification());
                                                   }
                                                 });
  BasicMetaType.EnumMetaType<Level> T_LEVEL = createEnumType(Level.class, PropertyConverter::importLevel, (value) -> export(value));
  BasicMetaType<SequenceIdentity> T_SEQUENCE_IDENTITY = createType(SequenceIdentity.class, PropertyConverter::importSequenceIdentity,
                                                                   (value) -> export(value));
  BasicMetaType.EnumMetaType<ArgumentDirection> T_ARGUMENT_DIRECTION = createEnumType(ArgumentDirection.class,
                                                                                       PropertyConverter::importArgumentDirection,
                                                                                       (value) -> export(value));
  BasicMetaType<Casing> T_CASING = createType(Casing.class, PropertyConverter::importCasing, (value) -> export(value));
  BasicMetaType.EnumMetaType<CascadeRule> T_CASCADE_RULE = createEnumType(CascadeRule.class, PropertyConverter::importCascadeRule, (value) -> export(value));
  BasicMetaType.EnumMetaType<DasRoutine.Kind> T_DAS_ROUTINE_KIND = createEnumType(DasRoutine.Kind.class, PropertyConverter::importDasRoutineKind,
                                                                                  (value) -> export(value));
  BasicMetaType.EnumMetaType<TrigTurn> T_TRIG_TURN = createEnumType(TrigTurn.class, PropertyConverter::importTrigTurn, (value) -> export(value));
  BasicMetaType.EnumMetaType<ColumnKind> T_COLUMN_KIND = createEnumType(ColumnKind.class, PropertyConverter::importColumnKind, (value) -> export(value));
  BasicMetaType.EnumMetaType<ClusterType> T_CLUSTER_TYPE = createEnumType(ClusterType.class, PropertyConverter::importClusterType, (value) -> export(value));
  BasicMetaType<Version> T_VERSION = createType(Version.class, PropertyConverter::importVersion, (value) -> export(value));
  BasicMetaType<Dbms> T_DBMS = createType(Dbms.class, PropertyConverter::importDbms, (value) -> export(value));
  /**
   * Collection descriptors take the collection interface, the element descriptor, and
   * whole-collection import and export functions that read or write the entire collection as one
   * string.
   */
  BasicMetaType<List<Short>> T_LIST_OF_SHORT = new CollectionMetaType<>(List.class, T_SHORT_GENERIC, PropertyConverter::importListOfShort,
                                                                        PropertyConverter::exportListOfShort);
  BasicMetaType<List<Long>> T_LIST_OF_LONG = new CollectionMetaType<>(List.class, T_LONG_GENERIC, PropertyConverter::importListOfLong,
                                                                      PropertyConverter::exportListOfLong);
  BasicMetaType<List<Integer>> T_LIST_OF_INTEGER = new CollectionMetaType<>(List.class, T_INT_GENERIC, PropertyConverter::importListOfInteger,
                                                                            PropertyConverter::exportListOfInteger);
  BasicMetaType<Set<Long>> T_SET_OF_LONG = new CollectionMetaType<>(Set.class, T_LONG_GENERIC, PropertyConverter::importSetOfLong,
                                                                    PropertyConverter::exportSetOfLong);
  BasicMetaType<List<String>> T_LIST_OF_STRING = new CollectionMetaType<>(List.class, T_STRING, PropertyConverter::importListOfString,
                                                                          PropertyConverter::exportListOfString);
  BasicMetaType<Set<String>> T_SET_OF_STRING = new CollectionMetaType<>(Set.class, T_STRING, PropertyConverter::importSetOfString,
                                                                        PropertyConverter::exportSetOfString);
  BasicMetaType<List<NameValue>> T_LIST_OF_NAME_VALUE = new CollectionMetaType<>(List.class, T_NAME_VALUE,
                                                                                 PropertyConverter::importListOfNameValue,
                                                                                 PropertyConverter::exportListOfNameValue);
  BasicMetaType<List<NameValueType>> T_LIST_OF_NAME_VALUE_TYPE = new CollectionMetaType<>(List.class, T_NAME_VALUE_TYPE,
                                                                                          PropertyConverter::importListOfNameValueType,
                                                                                          PropertyConverter::exportListOfNameValueType);
  BasicMetaType<Set<TrigEvent>> T_SET_OF_TRIG_EVENT = new CollectionMetaType<>(Set.class, T_TRIG_EVENT,
                                                                               PropertyConverter::importSetOfTrigEvent,
                                                                               PropertyConverter::exportSetOfTrigEvent);
  BasicMetaType<List<IndexColumn>> T_LIST_OF_INDEX_COLUMN = new CollectionMetaType<>(List.class, T_INDEX_COLUMN,
                                                                                     PropertyConverter::importListOfIndexColumn,
                                                                                     PropertyConverter::exportListOfIndexColumn);
  BasicMetaType<List<SourceError>> T_LIST_OF_SOURCE_ERROR = new CollectionMetaType<>(List.class, T_SOURCE_ERROR,
                                                                                     PropertyConverter::importListOfSourceError,
                                                                                     PropertyConverter::exportListOfSourceError);
  BasicMetaType.EnumMetaType<RoutineSqlAccess> T_ROUTINE_SQL_ACCESS = createEnumType(RoutineSqlAccess.class, PropertyConverter::importRoutineSqlAccess, (value) -> export(value));
  /**
   * Both the importer and the exporter return null, so references do not round-trip through text.
   * Display uses the name, and equality uses the canonical hashing strategy.
   */
  BasicMetaType<BasicReference> T_BASIC_REFERENCE = createType(BasicReference.class, (value) -> null, (value) -> null, (value) -> value == null ? "null" : value.getName(), HashingStrategy.canonical());
  /**
   * As with references, composite text has no text form here: import and export both yield null.
   */
  BasicMetaType<CompositeText> T_COMPOSITE_TEXT = createType(CompositeText.class, (value) -> null, (value) -> null);

  /**
   * Written as "1" or "0". importBoolean reads "1" as true and "0" as false, so the value
   * round-trips.
   */
  static String export(boolean value) {
    return value ? "1" : "0";
  }

  static String export(byte value) {
    return Byte.toString(value);
  }

  static String export(short value) {
    return Short.toString(value);
  }

  static String export(int value) {
    return Integer.toString(value);
  }

  static String export(long value) {
    return Long.toString(value);
  }

  static String export(float value) {
    return Float.toString(value);
  }

  static String export(double value) {
    return Double.toString(value);
  }

  /**
   * StringUtil.nullize turns an empty string into null, so an empty string is exported as no value
   * at all.
   */
  static @Nullable String export(@NotNull String string) {
    return StringUtil.nullize(string);
  }

  static @NotNull String export(@NotNull OneTimeString string) {
    return string.toString(false);
  }

  static String export(@NotNull Date timestamp) {
    return CalendarFun.export(timestamp);
  }

  static String export(@NotNull LocalDateTime time) {
    return CalendarFun.export(time);
  }

  static String export(@NotNull Instant instant) {
    return CalendarFun.export(instant, false);
  }

  /**
   * The kind's code is exported. importObjectKind trims and lowercases the text before looking the
   * code up.
   */
  static String export(@NotNull ObjectKind kind) {
    return kind.code();
  }

  static String export(@NotNull BigInteger bigInteger) {
    return bigInteger.toString();
  }

  static String export(@NotNull Level level) {
    return level.export();
  }

  static String export(@NotNull DataType dt) {
    return DataTypeFactory.serialize(dt);
  }

  static String export(@NotNull DasType dt) {
    return DasTypeUtilsKt.serialize(dt);
  }

  static String export(@NotNull SequenceIdentity si) {
    return si.getSpecification(true);
  }

  /**
   * Generic enum form: the constant name is lowercased and underscores become hyphens, so
   * NO_ACTION becomes "no-action". importEnum reverses this by uppercasing and turning hyphens
   * back into underscores.
   */
  static String export(@NotNull Enum<?> item) {
    return exportEnumValue(item.name());
  }

  static @NotNull String exportEnumValue(String name) {
    return StringUtil.toLowerCase(name).replace('_', '-');
  }

  /**
   * For an ArgumentDirection argument, this overload is chosen over export(Enum) because it is
   * more specific. It writes the single-character code, which importArgumentDirection reads back
   * from the first character.
   */
  static String export(@NotNull ArgumentDirection dir) {
    return Character.toString(dir.code);
  }

  static String export(@NotNull Casing casing) {
    return casing.specification();
  }

  static String export(@NotNull Version version) {
    return version.toString();
  }

  static String export(@NotNull Dbms dbms) {
    return dbms.getName();
  }

  static String export(@NotNull Grants<?> grants) {
    return grants.serialize();
  }

  /**
   * Reads the enum's public field named code by reflection, because getField only sees public
   * fields. A missing or inaccessible field becomes a RuntimeException that names the constant and
   * class. A null code yields null.
   */
  static String exportEnumCode(@NotNull Enum<?> item) {
    final Class<?> clazz = item.getClass();
    final Object value;
    try {
      final Field field = clazz.getField("code");
      value = field.get(item);
    }
    catch (NoSuchFieldException | IllegalAccessException e) {
      throw new RuntimeException("Failed to serialize an item " + item.name() + " of class " + clazz.getName(), e);
    }
    return value != null ? value.toString() : null;
  }

  static @Nullable String exportListOfShort(@NotNull List<Short> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  static @Nullable String exportListOfLong(@NotNull List<Long> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  static @Nullable String exportListOfInteger(@NotNull List<Integer> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  static @Nullable String exportSetOfLong(@NotNull Set<Long> numbers) {
    return exportCollectionOfNumber(numbers);
  }

  /**
   * An empty collection yields null, one element yields its toString, and more yield comma-joined
   * text, so [3, 7, 12] becomes "3,7,12". importList splits this back on commas.
   */
  static @Nullable String exportCollectionOfNumber(@NotNull Collection<? extends Number> numbers) {
    int n = numbers.size();
    return switch (n) {
      case 0 -> null;
      case 1 -> numbers.iterator().next().toString();
      default -> StringUtil.join(numbers, ",");
    };
  }

  static @Nullable String exportListOfString(@NotNull List<String> strings) {
    return exportCollectionOfString(strings);
  }

  /**
   * Each pair becomes two lines, name then value, so [(a,1),(b,2)] exports as "a\n1\nb\n2". The
   * last newLine stays pending and is never written. An empty list yields null, which
   * importListOfNameValue reads as an empty list.
   */
  static @Nullable String exportListOfNameValue(@NotNull List<NameValue> strings) {
    if (strings.isEmpty()) return null;
    MultilineExporter exporter = new MultilineExporter();
    for (NameValue nv : strings) {
      exporter.append(nv.getName()).newLine().append(nv.getValue()).newLine();
    }
    return exporter.build();
  }

  /**
   * Same layout as the name/value list, but with three lines per entry: name, value, type.
   */
  static @Nullable String exportListOfNameValueType(@NotNull List<NameValueType> strings) {
    if (strings.isEmpty()) return null;
    MultilineExporter exporter = new MultilineExporter();
    for (NameValueType nv : strings) {
      exporter.append(nv.getName()).newLine().append(nv.getValue()).newLine()
        .append(nv.getType()).newLine();
    }
    return exporter.build();
  }

  /**
   * Single-record form of the three-line layout. importNameValueType reads only the first three
   * lines back.
   */
  static @Nullable String export(@Nullable NameValueType nvt) {
    if (nvt == null) return null;
    MultilineExporter exporter = new MultilineExporter();
    exporter.append(nvt.getName()).newLine().append(nvt.getValue()).newLine()
      .append(nvt.getType()).newLine();
    return exporter.build();
  }

  static @Nullable String export(@Nullable NameValue nv) {
    if (nv == null) return null;
    MultilineExporter exporter = new MultilineExporter();
    exporter.append(nv.getName()).newLine().append(nv.getValue()).newLine();
    return exporter.build();
  }

  static @Nullable String exportSetOfString(@NotNull Set<String> strings) {
    return exportCollectionOfString(strings);
  }

  /**
   * An empty collection yields null, and a single element is written escaped with no newline. With
   * more elements, each goes on its own line. This keeps [] and [""] apart: [] exports as null and
   * imports as an empty list, while [""] exports as "" and imports as [""]. ["", "x"] exports as
   * "\nx".
   */
  static @Nullable String exportCollectionOfString(@NotNull Collection<String> strings) {
    int n = strings.size();
    return switch (n) {
      case 0 -> null;
      case 1 -> escapeSlashN(strings.iterator().next());
      default -> {
        MultilineExporter exporter = new MultilineExporter();
        for (String string : strings) {
          exporter.append(string).newLine();
        }
        yield exporter.build();
      }
    };
  }

  /**
   * The separator goes only between items, so an empty collection yields "" and a single item
   * yields just f applied to it.
   */
  static @NotNull <T> String joinAll(@NotNull Collection<? extends T> items, @NotNull Function<? super T, String> f, @NotNull String separator) {
    final StringBuilder res = new StringBuilder();
    boolean first = true;
    for (T item : items) {
      if(!first) {
        res.append(separator);
      } else {
        first = false;
      }
      res.append(f.fun(item));
    }
    return res.toString();
  }

  /**
   * Backslashes must be doubled before newlines are replaced. Otherwise the backslash inserted for
   * each newline would itself be doubled. A text holding a backslash and a newline becomes "\\"
   * followed by "\n" as four characters. MultilineImporter undoes this with
   * StringUtil.unescapeStringCharacters.
   */
  static @NotNull String escapeSlashN(String s) {
    return s.replace("\\", "\\\\").replace("\n", "\\n");
  }

  /**
   * Event codes are concatenated with no separator. importSetOfTrigEvent recovers the set by
   * testing whether each event's code occurs anywhere in the text, so the order here does not
   * matter.
   */
  static String exportSetOfTrigEvent(@NotNull Set<TrigEvent> events) {
    StringBuilder b = new StringBuilder(events.size());
    for (TrigEvent event : events) {
      b.append(event.code);
    }
    return b.toString();
  }

  /**
   * One exported column per line, unlike the numeric lists. An empty list leaves the exporter
   * untouched, so build returns null.
   */
  static String exportListOfIndexColumn(List<IndexColumn> indexColumns) {
    MultilineExporter exporter = new MultilineExporter();
    for (IndexColumn indexColumn : indexColumns) {
      exporter.append(indexColumn.export()).newLine();
    }
    return exporter.build();
  }

  static String export(IndexColumn indexColumn) {
    return indexColumn == null ? null : indexColumn.export();
  }

  static String exportListOfSourceError(List<SourceError> errors) {
    MultilineExporter exporter = new MultilineExporter();
    for (SourceError error : errors) {
      exporter.append(error.export()).newLine();
    }
    return exporter.build();
  }

  static String export(SourceError error) {
    return error == null ? null : error.export();
  }

  /**
   * Only the first character is examined, after uppercasing. '1' to '9', 'Y', 'T' and '+' mean
   * true, and anything else, including null, empty, "0", "no" and "-1", means false. So "yes" and
   * "10" are true.
   */
  static boolean importBoolean(String text) {
    char c = text == null || text.isEmpty() ? 0 : text.charAt(0);
    c = Character.toUpperCase(c);
    return c >= '1' && c <= '9' || c == 'Y' || c == 'T' || c == '+';
  }

  /**
   * Null, empty, unparseable and out-of-range text all give 0, so "300" and "abc" both import as
   * 0. Surrounding whitespace is trimmed before parsing.
   */
  static byte importByte(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Byte.parseByte(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  /**
   * Same leniency as importByte: failures give 0 instead of an exception.
   */
  static short importShort(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Short.parseShort(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  /**
   * Blank text such as "  " passes the isEmpty check but trims to "" and then fails to parse, so
   * it also gives 0.
   */
  static int importInt(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  static long importLong(String text) {
    if (text == null || text.isEmpty()) return 0L;
    try {
      return Long.parseLong(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0L;
    }
  }

  static float importFloat(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Float.parseFloat(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  static double importDouble(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Double.parseDouble(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  /**
   * Unparseable text gives BigInteger.ZERO rather than null, matching the primitive importers.
   */
  static BigInteger importBigInteger(String text) {
    if (text == null || text.isEmpty()) return BigInteger.ZERO;
    try {
      return new BigInteger(text.trim());
    }
    catch (NumberFormatException ignored) {
      return BigInteger.ZERO;
    }
  }

  static String importString(String text) {
    return DbUtil.intern(text);
  }

  /**
   * Null stays null, so a missing value is not turned into an empty secret.
   */
  static OneTimeString importOneTimeString(String text) {
    return text == null ? null : new OneTimeString(text);
  }

  static ObjectKind importObjectKind(String text) {
    return text == null || text.isEmpty() ? null : ObjectKind.getKind(StringUtil.toLowerCase(text.trim()));
  }

  static DasType importDasType(String text) {
    return DasTypeUtilsKt.deserializeDasType(text);
  }

  /**
   * Context-aware form. If the deserialized type carries a non-zero jdbcType, it becomes an
   * unresolved reference. Otherwise the type system of the given element creates the DasType. Null
   * or empty text gives null.
   */
  static DasType importDasType(String text, BasicModElement context) {
    if (text == null || text.isEmpty()) return null;
    final DataType dataType = DataTypeFactory.deserialize(text);
    if (dataType.jdbcType != 0) {
      return DasUnresolvedTypeReference.of(dataType);
    } else {
      return DasTypeUtilsKt.getTypeSystem(context).createDasType(dataType);
    }
  }

  /**
   * Finds public static methods named of that take char, byte or String, and picks one based on
   * the text's length. Every failure, including having none of the three methods, is caught,
   * logged as a warning, and turned into a null result. The stack trace is attached only when
   * debug logging is on.
   */
  static <E extends Enum<E>> E importEnumByCode(Class<E> enumClass, String text) {
    if (text == null) {
      return null;
    }
    E enumItem = null;
    final int length = text.length();
    try {
      final Method methodWithChar = getStaticMethod(enumClass, "of", char.class);
      final Method methodWithByte = getStaticMethod(enumClass, "of", byte.class);
      final Method methodWithString = getStaticMethod(enumClass, "of", String.class);
      if (methodWithChar == null && methodWithByte == null && methodWithString == null) {
        throw new IllegalArgumentException(String.format("Cannot import property of type %s: no static method of.", enumClass));
      }
      Object o;
      // One-character text prefers of(char), then of(byte) with the digit value, then of(String).
      // With only of(byte), "3" calls of((byte) 3). A non-digit gives a null Byte, the reflective
      // call fails, and the result is null.
      if (length == 1) {
        if (methodWithChar != null) {
          final char c = text.charAt(0);
          o = methodWithChar.invoke(null, c);
        }
        else if (methodWithByte != null) {
          o = methodWithByte.invoke(null, charDigit(text.charAt(0)));
        }
        else {
          o = methodWithString.invoke(null, text);
        }
      }
      else {
        // Longer text prefers of(String), then of(byte) with the parsed number, then of(char) with
        // the first character. Empty text also lands here, and charAt(0) then throws, which the
        // catch turns into null.
        if (methodWithString != null) {
          o = methodWithString.invoke(null, text);
        }
        else if (methodWithByte != null) {
          o = methodWithByte.invoke(null, safeParseByte(text));
        }
        else {
          o = methodWithChar.invoke(null, text.charAt(0));
        }
      }
      enumItem = (E)o;
    }
    catch (Exception e) {
      String message = String.format("Failed to import property value \"%s\" as enum %s: exception %s: %s", text,
                                          enumClass.getSimpleName(),
                                          e.getClass().getSimpleName(),
                                          e.getMessage());
      if (ourLog.isDebugEnabled()) {
        ourLog.warn(message, e);
      }
      else {
        ourLog.warn(message);
      }
    }
    return enumItem;
  }

  /**
   * Maps '0' to '9' to 0 to 9. Any other character gives null.
   */
  static Byte charDigit(char c) {
    return (c >= '0' && c <= '9') ? (byte) (c - '0') : null;
  }

  /**
   * Trims first. Empty text, non-numbers and values outside -128..127 all give null instead of
   * throwing.
   */
  static Byte safeParseByte(String str) {
    final String s = str.trim();
    if (s.isEmpty()) {
      return null;
    }
    try {
      return Byte.parseByte(s);
    }
    catch (NumberFormatException nfe) {
      return null;
    }
  }

  /**
   * Passes the text, even null, straight to Level.of.
   */
  static @NotNull Level importLevel(String text) {
    return Level.of(text);
  }

  /**
   * Only the first character is used, so trailing characters are ignored.
   */
  static DasRoutine.Kind importDasRoutineKind(String text) {
    return text == null || text.isEmpty() ? null : DasRoutine.Kind.byChar(text.charAt(0));
  }

  static ArgumentDirection importArgumentDirection(String text) {
    return text == null || text.isEmpty() ? null : ArgumentDirection.of(text.charAt(0));
  }

  @Contract("null -> null")
  static Date importDate(String text) {
    if (text == null) return null;
    return CalendarFun.importSqlDateTime(text);
  }

  @Contract("null -> null")
  static LocalDateTime importLocalDateTime(String text) {
    if (text == null) return null;
    return CalendarFun.importLocalDateTime(text);
  }

  @Contract("null -> null")
  static Instant importInstant(String text) {
    if (text == null) return null;
    return CalendarFun.importInstant(text);
  }

  /**
   * Any exception from parsing the version is swallowed, and the result is null.
   */
  @Contract("null -> null")
  static Version importVersion(String text) {
    if (text == null) return null;
    try {
      return Version.of(text);
    }
    catch (Exception e) {
      return null;
    }
  }

  @Contract("null -> null")
  static Dbms importDbms(String text) {
    if (text == null) return null;
    return Dbms.byName(text);
  }

  /**
   * Numbers are parsed as long and values outside the short range are dropped, not wrapped, so
   * "1,70000,-2" gives [1, -2].
   */
  static @NotNull List<Short> importListOfShort(String text) {
    final List<Long> listOfLong = importListOfLong(text);
    final List<Short> listOfShort = new ArrayList<>(listOfLong.size());
    for (long value : listOfLong) {
      if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
        listOfShort.add((short)value);
      }
    }
    return listOfShort;
  }

  /**
   * With two or more numbers, the result is a TreeSet, so duplicates collapse and iteration is
   * ascending.
   */
  static @NotNull Set<Long> importSetOfLong(String text) {
    return convertListToSet(importListOfLong(text));
  }

  static @NotNull List<Integer> importListOfInteger(String text) {
    return importList(text, value -> Integer.parseInt(value));
  }

  static @NotNull List<Long> importListOfLong(String text) {
    return importList(text, value -> Long.parseLong(value));
  }

  /**
   * Splits on commas and converts each part. Parts that throw NumberFormatException are skipped,
   * so "1,x,3" gives [1, 3]. Parts are not trimmed, so " 2" fails to parse and is dropped. Any
   * other exception from the converter propagates.
   */
  static @NotNull <T> List<T> importList(@Nullable String text, @NotNull Function<String, T> converter) {
    if (text == null || text.isEmpty()) return Collections.emptyList();
    final List<String> strings = StringUtil.split(text, ",");
    int n = strings.size();
    if (n == 0) return Collections.emptyList();
    final List<T> values = new ArrayList<>(n);
    for (String string : strings) {
      try {
        T value = converter.fun(string);
        values.add(value);
      }
      catch (NumberFormatException ignored) {}
    }
    // Zero or one value returns an immutable list. Only with two or more values is the returned
    // list the mutable ArrayList.
    return switch (values.size()) {
      case 0 -> Collections.emptyList();
      case 1 -> Collections.singletonList(values.get(0));
      default -> values;
    };
  }

  /**
   * Mirrors exportCollectionOfString: null means an empty set and "" means a set holding one empty
   * string. Otherwise each line becomes an element, sorted and without duplicates.
   */
  static @NotNull Set<String> importSetOfString(String text) {
    if (text == null) return Collections.emptySet();
    if (text.isEmpty()) return Collections.singleton("");
    return convertToSet(new MultilineImporter(text, true));
  }

  /**
   * For two or more items, a TreeSet is used, so elements must be mutually comparable. Duplicates
   * merge, and insertion order is replaced by natural order.
   */
  static @NotNull <T> Set<T> convertListToSet(@NotNull List<T> items) {
    int n = items.size();
    return switch (n) {
      case 0 -> Collections.emptySet();
      case 1 -> Collections.singleton(items.get(0));
      default -> new TreeSet<>(items);
    };
  }

  /**
   * Reads at most two items before deciding, so zero or one item never allocates a TreeSet.
   */
  static @NotNull <T> Set<T> convertToSet(@NotNull Iterator<T> items) {
    if (!items.hasNext()) return Collections.emptySet();
    T first = items.next();
    if (!items.hasNext()) return Collections.singleton(first);
    Set<T> set = new TreeSet<>();
    set.add(first);
    while (items.hasNext()) {
      set.add(items.next());
    }
    return set;
  }

  /**
   * Null gives an empty list and "" gives [""], matching how exportCollectionOfString writes those
   * cases.
   */
  static @NotNull @Unmodifiable List<String> importListOfString(String text) {
    if (text == null) return Collections.emptyList();
    if (text.isEmpty()) return Collections.singletonList("");
    return ContainerUtil.collect(new MultilineImporter(text, true));
  }

  /**
   * Lines are consumed in pairs. A missing final value becomes "", so "a\n1\nb" gives
   * [(a,1),(b,"")].
   */
  static @NotNull List<NameValue> importListOfNameValue(String text) {
    if (text == null || text.isEmpty()) return Collections.emptyList();
    List<NameValue> res = new ArrayList<>();
    final MultilineImporter importer = new MultilineImporter(text, true);
    while (importer.hasNext()) {
      String name = importer.next();
      String value = importer.nextOr("");
      res.add(new NameValue(name, value));
    }
    return res;
  }

  static @NotNull List<NameValueType> importListOfNameValueType(String text) {
    if (text == null || text.isEmpty()) return Collections.emptyList();
    List<NameValueType> res = new ArrayList<>();
    final MultilineImporter importer = new MultilineImporter(text, true);
    while (importer.hasNext()) {
      String name = importer.next();
      String value = importer.nextOr("");
      String type = importer.nextOr("");
      res.add(new NameValueType(name, value, type));
    }
    return res;
  }

  /**
   * Only the first three lines are read, and any later lines are ignored. Missing value or type
   * lines become "".
   */
  static @Nullable NameValueType importNameValueType(String text) {
    if (text == null || text.isEmpty()) return null;
    final MultilineImporter importer = new MultilineImporter(text, true);
    if (!importer.hasNext()) return null;
    String name = importer.next();
    String value = importer.nextOr("");
    String type = importer.nextOr("");
    return new NameValueType(name, value, type);
  }

  static @Nullable NameValue importNameValue(String text) {
    if (text == null || text.isEmpty()) return null;
    final MultilineImporter importer = new MultilineImporter(text, true);
    if (!importer.hasNext()) return null;
    String name = importer.next();
    String value = importer.nextOr("");
    return new NameValue(name, value);
  }

  static SequenceIdentity importSequenceIdentity(String text) {
    return text == null || text.isEmpty() ? null : SequenceIdentity.of(text);
  }

  /**
   * The text must not be null, since indexOf is called on it directly. The result is a mutable
   * EnumSet holding every event whose code occurs in the text.
   */
  static @NotNull Set<TrigEvent> importSetOfTrigEvent(String text) {
    final EnumSet<TrigEvent> events = EnumSet.noneOf(TrigEvent.class);
    for (TrigEvent e : TrigEvent.values()) {
      if (text.indexOf(e.code) >= 0) {
        events.add(e);
      }
    }
    return events;
  }

  static RoutineSqlAccess importRoutineSqlAccess(String text) {
    return importEnum(RoutineSqlAccess.class, text);
  }

  static TrigEvent importTrigEvent(String text) {
    return importEnum(TrigEvent.class, text);
  }

  static TrigTurn importTrigTurn(String text) {
    return importEnum(TrigTurn.class, text);
  }

  static CascadeRule importCascadeRule(String text) {
    return importEnumLC(CascadeRule.class, text);
  }

  static Casing importCasing(String text) {
    return Casing.of(text);
  }

  static ClusterType importClusterType(String text) {
    return ClusterType.of(text);
  }

  /**
   * Trims, turns hyphens into underscores and uppercases, so " no-action " looks up NO_ACTION.
   * Enum.valueOf throws IllegalArgumentException for names that match no constant. Only null or
   * empty text gives null.
   */
  static <E extends Enum<E>> E importEnum(Class<E> enumClass, String text) {
    if (text == null || text.isEmpty()) return null;
    String big = StringUtil.toUpperCase(text.trim().replace('-', '_'));
    return Enum.valueOf(enumClass, big);
  }

  /**
   * Like importEnum but with no case change: after hyphens become underscores, the text must match
   * a constant's name exactly, case included.
   */
  static <E extends Enum<E>> E importEnumLC(Class<E> enumClass, String text) {
    if (text == null || text.isEmpty()) return null;
    String big = text.trim().replace('-', '_');
    return Enum.valueOf(enumClass, big);
  }

  static @Nullable ColumnKind importColumnKind(String kind) {
    return importEnum(ColumnKind.class, kind);
  }

  /**
   * Lines are not interned here. "" is not treated as empty: the importer yields one empty line,
   * so the list gets one element read from "".
   */
  static @NotNull List<IndexColumn> importListOfIndexColumn(String text) {
    if (text == null) return Collections.emptyList();
    List<IndexColumn> res = new ArrayList<>();
    final MultilineImporter importer = new MultilineImporter(text, false);
    while (importer.hasNext()) {
      res.add(IndexColumn.read(importer.next()));
    }
    return res;
  }

  static @Nullable IndexColumn importIndexColumn(String text) {
    if (text == null) return null;
    return IndexColumn.read(text);
  }

  static @NotNull List<SourceError> importListOfSourceError(String text) {
    if (text == null) return Collections.emptyList();
    List<SourceError> res = new ArrayList<>();
    final MultilineImporter importer = new MultilineImporter(text, false);
    while (importer.hasNext()) {
      res.add(SourceError.importError(importer.next()));
    }
    return res;
  }

  static @Nullable SourceError importSourceError(String text) {
    if (text == null) return null;
    return SourceError.importError(text);
  }

  /**
   * Replaces each non-null element in place, so the list must support set. Null elements are left
   * as they are.
   */
  static void internElements(@NotNull List <String> list) {
    final int n = list.size();
    for (int i = 0; i < n; i++) {
      final String s = list.get(i);
      if (s != null) {
        list.set(i, DbUtil.intern(s));
      }
    }
  }

  /**
   * getMethod finds only public methods, including inherited ones. A missing method gives null,
   * while a non-static match throws IllegalStateException, which importEnumByCode catches.
   */
  static <E extends Enum<E>> Method getStaticMethod(@NotNull Class<E> clazz, @NotNull String name, Class<?>... parameterTypes) {
    final Method method;
    try {
      method = clazz.getMethod(name, parameterTypes);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
    if (!Modifier.isStatic(method.getModifiers())) {
      throw new IllegalStateException(String.format("Method %s.%s(%s) must be static",
                                                    clazz.getSimpleName(),
                                                    name,
                                                    StringUtil.join(parameterTypes, c -> c.getSimpleName(), ", ")));
    }
    method.setAccessible(true);
    return method;
  }

  /**
   * Builds newline-separated text. A newline requested by newLine is held in nl and written only
   * when more text follows, so the output never ends with the final requested newline.
   */
  class MultilineExporter {
    private final StringBuilder builder = new StringBuilder();
    private boolean nl = false;

    /**
     * Escaping means a value with embedded newlines still occupies exactly one output line.
     */
    public MultilineExporter append(@NotNull String s) {
      flushNl();
      builder.append(escapeSlashN(s));
      return this;
    }

    /**
     * Flushing first means two newLine calls in a row write one newline and leave one pending,
     * which produces an empty line once more text follows.
     */
    public MultilineExporter newLine() {
      flushNl();
      nl = true;
      return this;
    }

    private void flushNl() {
      if (nl) {
        builder.append('\n');
      }
      nl = false;
    }

    /**
     * Null is returned only if nothing was appended and no newline is pending. A lone newLine
     * call, or a call after append(""), gives "" instead.
     */
    public String build() {
      return builder.isEmpty() && !nl ? null : builder.toString();
    }
  }

  /**
   * Reads the exporter's format back one line at a time, unescaping each line. cur holds the start
   * of the next line and becomes -1 after the last line.
   */
  class MultilineImporter extends JBIterator<String> {
    private final String myText;
    private final boolean myIntern;
    private int cur = 0;

    public MultilineImporter(@Nullable String text, boolean intern) {
      myText = text;
      myIntern = intern;
    }

    @Override
    protected String nextImpl() {
      // A null text yields no elements. Text ending in '\n' yields a final "" element, so "a\n"
      // gives "a" then "".
      if (myText == null || cur == -1) return stop();
      int nx = StringUtil.indexOf(myText, '\n', cur);
      String res = StringUtil.unescapeStringCharacters(myText.substring(cur, nx == -1 ? myText.length() : nx));
      cur = nx == -1 ? -1 : nx + 1;
      return myIntern ? DbUtil.intern(res) : res;
    }

    /**
     * Returns def once the input is exhausted. The pair and triple readers rely on this for short
     * input.
     */
    public String nextOr(String def) {
      return hasNext() ? next() : def;
    }
  }

  /**
   * Masks first and then shifts right. With compact 0xB0, offset 4 and mask 0xF0, the result is
   * 0xB. The shift is arithmetic, so a mask that covers the sign bit can give a negative result.
   */
  static int extractCompact(int compact, int offset, int mask) {
    return (compact & mask) >> offset;
  }

  /**
   * Shifts first and then masks, so bits that do not fit the field are lost. With value 18, offset
   * 4 and mask 0xF0, 288 & 0xF0 is 0x20, which reads back as 2.
   */
  static int prepareCompact(int value, int offset, int mask) {
    return (value << offset) & mask;
  }

  /**
   * Clears the field and then ORs in the new value, leaving other bits unchanged. With compact
   * 0xFF, value 3, offset 4 and mask 0xF0, the result is 0x0F | 0x30 = 0x3F.
   */
  static int applyCompact(int compact, int value, int offset, int mask) {
    return (compact & ~mask) | prepareCompact(value, offset, mask);
  }

  static boolean extractBoolean(int compact) {
    return compact != 0;
  }

  static int compactBoolean(boolean value) {
    return value ? 1 : 0;
  }

  /**
   * The value is used directly as an ordinal index into the enum's constants. An out-of-range
   * value throws ArrayIndexOutOfBoundsException.
   */
  static <T extends Enum<?>> T extractEnum(int value, BasicMetaType.EnumMetaType<T> type) {
    final T[] constants = type.values;
    return constants[value];
  }

  /**
   * The value must be non-null. Use compactNullableEnum when null has to be stored.
   */
  static int compactEnum(Enum<?> value) {
    return value.ordinal();
  }

  /**
   * Zero is reserved for null and every other value is ordinal plus one, so a stored 3 maps to the
   * constant with ordinal 2.
   */
  static <T extends Enum<?>> T extractNullableEnum(int value, BasicMetaType.EnumMetaType<T> type) {
    if (value == 0) return null;
    final T[] constants = type.values;
    return constants[value - 1];
  }

  static int compactNullableEnum(Enum<?> value) {
    return value == null ? 0 : value.ordinal() + 1;
  }
}
