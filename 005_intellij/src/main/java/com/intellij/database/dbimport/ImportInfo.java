/*
 * Describes one import of source rows into a target table and turns each source row into values
 * ready for insert. The settings are collected by Builder, whose build call passes them to the
 * private constructor. The constructor chooses a formatter creator and then creates the Cache. The
 * consumer-to-producer map links target columns (consumers) to source columns (producers), and
 * only consumers with a non-null producer take part in inserts. setConsumers can replace the
 * consumer list later, keeping flags and mappings matched by name. Cache lazily memoizes producer
 * indexes, domains and converters, which convertLine uses for every row.
 */
package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.actions.ImportEditorContext;
import com.intellij.database.actions.ImportSourceType;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.data.types.BaseDomainRegistry;
import com.intellij.database.data.types.ConversionGraph;
import com.intellij.database.data.types.DataTypeConversionUtil;
import com.intellij.database.data.types.DbConversionGraph;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.FormatterCreatorProvider;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.JdbcColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.extractors.DbObjectFormatter;
import com.intellij.database.extractors.DbObjectFormatterUtil;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ImportInfo {
  private final CsvFormat myFormat;
  private final BasicTable myTargetTable;
  private final String myProducerName;
  private final ImportSourceType myInputType;
  private final ErrorTaskInfo myErrorTaskInfo;
  private final boolean myLockTable;
  /**
   * Source columns in source order; a producer's position is both its index into each incoming row
   * and its slot in the array that convertLine returns.
   */
  private final List<? extends ColumnDescriptor> myProducers;
  private final Cache myCache;
  private final ImportEditorContext myContext;
  private final boolean myInsertAsNull;

  /**
   * Not final because setConsumers replaces this map and the consumer list together; a null value
   * means the consumer is not imported.
   */
  private Map<AutoValueDescriptor, ? extends ColumnDescriptor> myConsumerToProducer;
  private List<AutoValueDescriptor> myConsumers;

  private ImportInfo(@Nullable CsvFormat format,
                     @NotNull BasicTable targetTable,
                     @NotNull List<AutoValueDescriptor> consumers,
                     @NotNull List<? extends ColumnDescriptor> producers,
                     @NotNull Map<AutoValueDescriptor, ? extends ColumnDescriptor> map,
                     @NotNull String producerName,
                     @NotNull ImportEditorContext context,
                     @NotNull ImportSourceType inputType,
                     @NotNull ErrorTaskInfo errorTaskInfo,
                     boolean lockTable,
                     boolean insertAsNull) {
    myFormat = format;
    myTargetTable = targetTable;
    myProducers = producers;
    myProducerName = producerName;
    myInputType = inputType;
    myErrorTaskInfo = errorTaskInfo;
    myLockTable = lockTable;
    myConsumers = consumers;
    myConsumerToProducer = map;
    myContext = context;
    myInsertAsNull = insertAsNull;

    // The input type's own formatter creator wins, and the one derived from the target table is
    // used only when the input type supplies none.
    FormatterCreator creator = myInputType.getFormatterCreator();
    creator = creator != null ? creator : FormatterCreatorProvider.getCreator(new DatabaseFormatterCreatorTarget(targetTable));
    // Created last because the inner Cache constructor reads myInputType from this instance, so
    // that field must already be assigned.
    myCache = new Cache(creator);
  }

  /**
   * Recomputed on every call: consumers keep the order of myConsumers, and any consumer whose
   * mapped producer is null or absent is dropped.
   */
  public @NotNull @Unmodifiable List<AutoValueDescriptor> getConsumersForInsert() {
    return mappedConsumers();
  }

  public @NotNull List<? extends ColumnDescriptor> getProducers() {
    return myProducers;
  }

  public @NotNull ImportSourceType getInputType() {
    return myInputType;
  }

  public boolean isInsertAsNull() {
    return myInsertAsNull;
  }

  public @Nullable CsvFormat getFormat() {
    return myFormat;
  }

  public @NotNull String getTableName() {
    return myTargetTable.getName();
  }

  public @NotNull ImportEditorContext getContext() {
    return myContext;
  }

  public @NotNull ObjectPath getTablePath() {
    return ObjectPaths.of(myTargetTable);
  }

  /**
   * The import type is looked up in the context by the target table's name, so it reflects
   * whatever the context holds at call time.
   */
  public @NotNull ImportType getType() {
    return myContext.getImportType(getTableName());
  }

  public @NotNull ErrorTaskInfo getErrorTaskInfo() {
    return myErrorTaskInfo;
  }

  public boolean shouldLockTable() {
    return myLockTable;
  }

  public @NotNull String getProducerName() {
    return myProducerName;
  }

  public @NotNull ImportInfo.Cache cache() {
    return myCache;
  }

  public void setConsumers(@NotNull List<JdbcColumnDescriptor> consumers) {
    LinkedHashMap<AutoValueDescriptor, ColumnDescriptor> newMapping = new LinkedHashMap<>();
    List<AutoValueDescriptor> newConsumers = new ArrayList<>();
    for (JdbcColumnDescriptor consumer : consumers) {
      AutoValueDescriptor oldOne = findOldConsumer(consumer);
      boolean autogenerated = oldOne != null && oldOne.isAutogenerated();
      boolean hasDefault = oldOne != null && oldOne.hasDefault();
      boolean computed = oldOne != null && oldOne.isComputed();
      AutoValueDescriptor newOne = ImportUtilCore.createDescriptor(consumer, autogenerated, hasDefault, computed);
      newConsumers.add(newOne);
      newMapping.put(newOne, oldOne == null ? null : myConsumerToProducer.get(oldOne));
    }
    myConsumers = newConsumers;
    myConsumerToProducer = newMapping;
  }

  /**
   * Matches by name using the target's column casing. Both names are unquoted first, and
   * case sensitivity is chosen per candidate, so a quoted stored name is compared
   * case-sensitively.
   */
  private @Nullable AutoValueDescriptor findOldConsumer(@NotNull ColumnDescriptor consumer) {
    String name = consumer.getName();
    NamingService namingService = myContext.getNamingService();
    Casing casing = myContext.getCasingProvider().getCasing(ObjectKind.COLUMN, null);
    return ContainerUtil.find(myConsumers, c -> {
      String candidate = c.getName();
      boolean quoted = namingService.isQuoted(candidate);
      candidate = namingService.unquoteIdentifier(candidate);
      String incoming = namingService.unquoteIdentifier(name);
      return Comparing.equal(candidate, incoming, casing.choose(DbImplUtilCore.treatAsPlainIdentifier(candidate, quoted, null, false)).sensitive);
    });
  }

  private @NotNull @Unmodifiable List<AutoValueDescriptor> mappedConsumers() {
    // Filtering on the map value rather than on key presence means consumers mapped explicitly to
    // null are excluded as well.
    return ContainerUtil.filter(myConsumers, consumer -> myConsumerToProducer.get(consumer) != null);
  }

  public static final class ConversionException extends Exception {
    /**
     * With value abc, type INT and column age, the message reads: conversion failed: "abc" to int
     * (age).
     */
    private static final String ERROR_MASK = "conversion failed: \"%s\" to %s";
    /**
     * Index of the producer slot whose value failed to convert, which lets callers point at the
     * offending source column.
     */
    private final int myIndex;


    @SuppressWarnings("HardCodedStringLiteral")
    private ConversionException(@NotNull Object value,
                                @NotNull String typeName,
                                @Nullable String columnName,
                                int index) {
      super(getMessage(value, typeName, columnName));
      myIndex = index;
    }

    public int getIndex() {
      return myIndex;
    }

    private static @NotNull String getMessage(@NotNull Object value,
                                              @NotNull String typeName,
                                              @Nullable String columnName) {
      String s = String.format(ERROR_MASK, value, StringUtil.toLowerCase(typeName));
      // The column name is appended in parentheses only when it is known; otherwise the message
      // ends after the type name.
      s += columnName == null ? "" : " (" + columnName + ")";
      return s;
    }
  }

  /**
   * Per-import memo tables, keyed by descriptor, so repeated rows reuse lookups instead of
   * repeating them. A lookup that yields null or -1 is also cached, because each getter tests
   * containsKey rather than checking the stored value.
   */
  public class Cache {
    private final Map<ColumnDescriptor, Integer> myCachedMapping = new HashMap<>();
    private final Map<ColumnDescriptor, Domain> myCachedDomains = new HashMap<>();
    /**
     * Converters for non-null values, keyed either by consumer or by a pair of value class and
     * consumer (see getConverter).
     */
    private final Map<Object, Function<Object, Object>> myConverters = new HashMap<>();
    /**
     * Converters chosen for null values are kept apart, since the converter lookup receives the
     * value itself and may choose differently for null.
     */
    private final Map<Object, Function<Object, Object>> myNullValueConverters = new HashMap<>();
    private final ObjectToTextConverter myToTextConverter;
    private final FormatsCache myFormatsCache;
    private final ConversionGraph myGraph;
    private final FormatterCreator myFormatterCreator;

    Cache(@NotNull FormatterCreator formatterCreator) {
      myFormatterCreator = formatterCreator;
      myFormatsCache = new FormatsCache();
      DbObjectFormatter formatter = new DbObjectFormatter(myInputType.getDbms());
      // The graph's formatter supplier returns the one formatter built here for the input dbms on
      // every request.
      myGraph = new DbConversionGraph(myFormatsCache, formatterCreator, () -> formatter);
      myToTextConverter = new ObjectToTextConverter(myGraph);
    }

    /**
     * Output length equals the producer count, and each mapped value lands in its producer's slot.
     * Slots of unmapped producers stay null.
     */
    public Object @NotNull [] convertLine(Object @NotNull [] objects) throws ConversionException {
      Collection<AutoValueDescriptor> consumers = mappedConsumers();
      Object[] convertedLine = new Object[myProducers.size()];
      for (AutoValueDescriptor consumer : consumers) {
        int index = getProducerIndex(consumer);
        // A row shorter than the producer list yields null for the missing trailing positions
        // instead of failing on the array bounds.
        Object o = index == -1 ? null : DbObjectFormatterUtil.unwrap(index < objects.length ? objects[index] : null);
        ColumnDescriptor producer = myProducers.get(index);
        Function<Object, Object> converter = getConverter(o, consumer, producer);
        // With no converter, a consumer without a domain falls back to the text form of the value.
        // A consumer with a domain but no converter gets null, which then counts as a failure for
        // non-empty input.
        Object converted =
          converter == null ? getDomain(consumer) == null ? myToTextConverter.convert(o, producer) : null : converter.fun(o);
        // Null and the empty string count as empty, so they may become null without raising an
        // error even when insertAsNull is off.
        boolean originalValueIsEmpty = o == null || o instanceof String && ((String)o).isEmpty();
        // Unless nulls are allowed, a non-empty source value that converts to null is an error.
        // For example, "abc" into an integer column throws and carries the producer index.
        if (!myInsertAsNull && !originalValueIsEmpty && converted == null) {
          Object text = myToTextConverter.convert(o, producer);
          throw new ConversionException(text == null ? o : text, consumer.getTypeName(), consumer.getName(), index);
        }
        // The converted value is finally prepared for the target dbms of the context, not the
        // source dbms of the input type.
        convertedLine[index] = DbImplUtilCore.prepareValue(myContext.getDbms(), converted, myFormatsCache, myFormatterCreator);
      }
      return convertedLine;
    }

    private @Nullable Domain getDomain(@NotNull ColumnDescriptor consumer) {
      if (myCachedDomains.containsKey(consumer)) {
        return myCachedDomains.get(consumer);
      }
      // The domain depends on the target dbms, the data source version and the consumer, and is
      // computed at most once per consumer.
      Version version = DbImplUtilCore.getDatabaseVersion(myContext.getDataSource());
      Domain domain = BaseDomainRegistry.getDomain(myContext.getDbms(), version, consumer, true);
      myCachedDomains.put(consumer, domain);
      return domain;
    }

    private @Nullable Function<Object, Object> getConverter(@Nullable Object o,
                                                            @NotNull ColumnDescriptor consumer,
                                                            @NotNull ColumnDescriptor producer) {
      // values of multi-type columns get a converter per value class; null values are cached separately
      Object key = isMultiTypeColumn(producer, myInputType.getDbms()) && o != null ? Pair.create(o.getClass(), consumer) : consumer;
      Map<Object, Function<Object, Object>> converters = o == null ? myNullValueConverters : myConverters;

      if (converters.containsKey(key)) {
        return converters.get(key);
      }

      Function<Object, Object> converter = getNoCached(o, consumer, producer);
      converters.put(key, converter);
      return converter;
    }


    /**
     * True for any producer that is not a DataConsumer.Column, for every Mongo column, and for
     * SQLite columns whose type name is numeric in any case, since their values can arrive with
     * differing Java classes.
     */
    private static boolean isMultiTypeColumn(ColumnDescriptor producer, @NotNull Dbms dbms) {
      return !(producer instanceof DataConsumer.Column)
             || dbms.is(Dbms.MONGO)
             || dbms.is(Dbms.SQLITE) && StringUtil.equalsIgnoreCase("numeric", producer.getTypeName());
    }

    /**
     * One entry per mapped consumer, in consumer order, carrying the Java class name, the type
     * name, the type code and the source index of its producer.
     */
    public @NotNull List<ColumnInfo> getColumnInfos() {
      Collection<AutoValueDescriptor> descriptors = mappedConsumers();
      List<ColumnInfo> infos = new ArrayList<>();
      for (AutoValueDescriptor descriptor : descriptors) {
        int index = getProducerIndex(descriptor);
        infos.add(new ColumnInfo(descriptor.getJavaClassName(), descriptor.getTypeName(), descriptor.getType(), index));
      }
      return infos;
    }

    public @NotNull DasTable getBasicTable() {
      return myTargetTable;
    }

    @SuppressWarnings("deprecation")
    private @Nullable Function<Object, Object> getNoCached(@Nullable Object o, @NotNull ColumnDescriptor consumer, @NotNull ColumnDescriptor producer) {
      DbDataSource source = myContext.getDataSource();
      return DataTypeConversionUtil
        .getConverter(myGraph, myInputType.getDbms(), myContext.getDbms(), myInputType.getProducerSystem(), source, producer, consumer, o);
    }

    /**
     * Matches by producer name and not by identity, taking the first producer in myProducers with
     * an equal, case-sensitive name. The result is -1 when the consumer is unmapped or no producer
     * name matches.
     */
    private int getProducerIndex(@NotNull AutoValueDescriptor consumer) {
      if (myCachedMapping.containsKey(consumer)) {
        return myCachedMapping.get(consumer);
      }
      ColumnDescriptor producer = myConsumerToProducer.get(consumer);
      int result = producer == null
                   ? -1
                   : ContainerUtil.indexOf(myProducers, current -> StringUtil.equals(producer.getName(), current.getName()));

      myCachedMapping.put(consumer, result);
      return result;
    }
  }

  /**
   * Unset fields stay null, and build passes them through as they are. Rows and visible producers
   * are only held for callers to read back through getters and never reach ImportInfo.
   */
  public static class Builder {
    private CsvFormat myFormat;
    private BasicTable myTargetTable;
    private String myProducerName;
    private ErrorTaskInfo myErrorTaskInfo;
    private boolean myLockTable;
    private List<? extends ColumnDescriptor> myProducers;
    private boolean myInsertAsNull;
    private Map<AutoValueDescriptor, ? extends ColumnDescriptor> myConsumerToProducer;
    private List<AutoValueDescriptor> myConsumers;
    private List<? extends GridRow> myRows;
    private List<? extends ColumnDescriptor> myVisibleProducers;
    private ImportEditorContext myContext;

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder rows(@NotNull List<? extends GridRow> rows) {
      myRows = rows;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder csvFormat(@Nullable final CsvFormat format) {
      myFormat = format;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder consumer(@NotNull BasicTable table) {
      myTargetTable = table;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder producerName(@NotNull String producerName) {
      myProducerName = producerName;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder errorTaskInfo(@NotNull ErrorTaskInfo info) {
      myErrorTaskInfo = info;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder lockTable(boolean lockTable) {
      myLockTable = lockTable;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder producers(@NotNull List<? extends ColumnDescriptor> producers) {
      myProducers = producers;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder visibleProducers(@NotNull List<? extends ColumnDescriptor> visibleProducers) {
      myVisibleProducers = visibleProducers;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder insertAsNull(boolean insertAsNull) {
      myInsertAsNull = insertAsNull;
      return this;
    }


    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder mapping(@NotNull Map<AutoValueDescriptor, ? extends ColumnDescriptor> map) {
      myConsumerToProducer = map;
      return this;
    }

    @SuppressWarnings("UnnecessaryThis")
    public @NotNull Builder consumers(@NotNull List<AutoValueDescriptor> descriptors) {
      myConsumers = descriptors;
      return this;
    }

    /**
     * The source type is given here rather than through a setter, and it decides the formatter
     * creator and the dbms the Cache converts from.
     */
    public @NotNull ImportInfo build(@NotNull ImportSourceType sourceType) {
      return new ImportInfo(myFormat,
                            myTargetTable,
                            myConsumers,
                            myProducers,
                            myConsumerToProducer,
                            myProducerName,
                            myContext,
                            sourceType,
                            myErrorTaskInfo,
                            myLockTable,
                            myInsertAsNull);
    }

    public CsvFormat getFormat() {
      return myFormat;
    }

    public Map<AutoValueDescriptor, ? extends ColumnDescriptor> getMapping() {
      return myConsumerToProducer;
    }

    public List<AutoValueDescriptor> getConsumers() {
      return myConsumers;
    }

    public List<? extends ColumnDescriptor> getProducers() {
      return myProducers;
    }

    public List<? extends ColumnDescriptor> getVisibleProducers() {
      return myVisibleProducers;
    }

    public BasicTable getTargetTable() {
      return myTargetTable;
    }

    public String getProducerName() {
      return myProducerName;
    }

    public List<? extends GridRow> getRows() {
      return myRows;
    }

    /**
     * Unlike the other setters this accepts null, while the constructor takes the context as
     * non-null and uses it for naming, casing, dbms and data source lookups.
     */
    public Builder context(@Nullable ImportEditorContext context) {
      myContext = context;
      return this;
    }
  }
}
