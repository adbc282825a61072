/*
 * Turns grid columns, domains and cell values into number formatters, display type names and JDBC
 * type codes, and turns selected grid rows into WHERE clauses. The JDBC guess takes one of two
 * paths: relational columns use their declared type, refined by type name and Java class name,
 * while document-oriented databases derive the type from the cell value through the Mongo or
 * Couchbase helper. Row selection first goes through collectColumnsAndValuesList, which drops rows
 * whose key columns repeat an earlier kept row. createWhereClauseTask then folds the resulting
 * per-row column/value triples into either one multi-value predicate or an OR of AND groups.
 */
package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.ColumnRef;
import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LikePredicateOperation;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.MultiPredicateValue;
import com.intellij.database.data.types.PredicateOperation;
import com.intellij.database.data.types.PredicateSpecKt;
import com.intellij.database.data.types.PredicateValue;
import com.intellij.database.data.types.domain.Cardinality;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.LikeOpType;
import com.intellij.database.datagrid.CoreGrid;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.remote.jdbc.helpers.CouchbaseJdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.MongoJdbcHelper;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.GridCellEditorHelper;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.run.ui.grid.editors.UnparsedValueWithDomain;
import com.intellij.database.script.generator.dml.ValuesWhereClause;
import com.intellij.database.script.generator.dml.WhereClause;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.ints.IntSet;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds small utils for value localization and type name extraction
 */
public final class ExtractorsUtil extends GridExtractorsUtilCore {
  private ExtractorsUtil() {
  }

  /**
   * Picks a cached formatter by numeric kind. An IntegerDomain whose range is not exactly the int
   * or long range is not treated as an integer here and falls through to the conversion-point
   * checks.
   */
  public static @Nullable NumberFormatter getNumberFormatter(@NotNull Domain domain,
                                                             @NotNull FormatsCache formatsCache,
                                                             @NotNull FormatterCreator formatterCreator,
                                                             @Nullable ObjectFormatterConfig config) {
    // The config may be null and is handed unchanged to the provider factory, so the provider
    // decides the defaults.
    if (isIntDomain(domain)) {
      return formatsCache.get(FormatsCache.getIntFormatProvider(config), formatterCreator);
    }
    else if (isLongDomain(domain)) {
      return formatsCache.get(FormatsCache.getLongFormatProvider(config), formatterCreator);
    }
    else {
      ConversionPoint<?> point = domain.getPoint();
      if (point == ConversionPoint.SINGLE_PRECISION) {
        return formatsCache.get(FormatsCache.getFloatFormatProvider(config), formatterCreator);
      }
      else if (point == ConversionPoint.DOUBLE_PRECISION) {
        return formatsCache.get(FormatsCache.getDoubleFormatProvider(config), formatterCreator);
      }
      else if (point == ConversionPoint.BIG_DECIMAL) {
        return formatsCache.get(FormatsCache.getBigIntFormatProvider(config), formatterCreator);
      }
    }

    // Null signals a domain with no numeric formatter (for example text), so callers must handle a
    // missing formatter.
    return null;
  }

  public static @NotNull String getPresentableSize(long length) {
    return StringUtil.formatFileSize(length);
  }

  public static @NlsSafe @NotNull String getTypeName(@Nullable GridColumn column, @Nullable Object value, final @NotNull Dbms dbms) {
    // Precedence: an unparsed value's own domain wins, then the Mongo or Couchbase helper reads
    // the type from the value. Only for other databases is the column's declared name used, with
    // "unknown" when neither column nor name exists.
    return value instanceof UnparsedValueWithDomain ? ((UnparsedValueWithDomain)value).getDomain().simpleName()
                                                    : dbms.is(Dbms.MONGO)
                                                      ? MongoJdbcHelper.getTypeName(value)
                                                      : dbms.is(Dbms.COUCHBASE_QUERY)
                                                        ? CouchbaseJdbcHelper.getTypeName(value)
                                                        : column != null && column.getTypeName() != null
                                                          ? column.getTypeName()
                                                          : "unknown";
  }

  public static int guessJdbcType(final @NotNull GridColumn column, final @Nullable Object value, final @NotNull Dbms dbms) {
    // The column-based path serves relational databases and also document databases when there is
    // no real value to inspect (null or a reserved cell marker).
    if (!dbms.in(Dbms.DOCUMENT_ORIENTED) || value == null || value instanceof ReservedCellValue) {
      final JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
      // Timestamp is checked first so that helper-specific timestamp codes are all reported as the
      // standard TIMESTAMP.
      if (helper.isTimestamp(column.getType())) return Types.TIMESTAMP;
      // 100 and 101 are Oracle's BINARY_FLOAT and BINARY_DOUBLE type codes
      if (column.getType() == Types.OTHER || column.getType() == Types.NULL ||
          (dbms.is(Dbms.ORACLE) && (column.getType() == 100 || column.getType() == 101))
      ) {
        // Only DataConsumer.Column carries a Java class name; other column kinds keep their raw
        // type code.
        if (column instanceof DataConsumer.Column) {
          final DataConsumer.Column c = (DataConsumer.Column)column;
          // The type-name guess wins unless it yields OTHER. The one exception is TINYINT backed
          // by java.lang.Boolean, which becomes BOOLEAN. For example, name "tinyint(1)" guessed as
          // TINYINT with class java.lang.Boolean returns BOOLEAN.
          final int byType = JdbcUtil.guessJdbcTypeByName(column.getTypeName());
          final String className = c.getJavaClassName();
          if (className == null) return byType;
          if (byType == Types.TINYINT && className.equals("java.lang.Boolean")) return Types.BOOLEAN;
          if (byType != Types.OTHER) return byType;
          // The class-name rules are tried in order and the first match wins. The suffix checks
          // below accept a Date, Time, Timestamp or UUID class from any package.
          if (JdbcUtil.isFloat(className)) return Types.FLOAT;
          if (JdbcUtil.isDouble(className)) return Types.DOUBLE;
          if (JdbcUtil.isBigDecimal(className)) return Types.DECIMAL;
          if (className.equals("java.lang.Boolean")) return Types.BOOLEAN;
          if (className.equals(String.class.getName())) return Types.VARCHAR;
          if (className.equals("java.lang.Integer")) return Types.INTEGER;
          if (className.equals("java.lang.Double")) return Types.DOUBLE;
          if (className.equals("java.lang.Float")) return Types.FLOAT;
          if (className.endsWith(".Date")) return Types.DATE;
          if (className.endsWith(".Time")) return Types.TIME;
          if (className.endsWith(".Timestamp")) return Types.TIMESTAMP;
          if (className.endsWith(".UUID")) return Types.VARCHAR;
        }
      }
      // When no rule matches, the driver-reported code is returned unchanged, which may still be
      // OTHER or NULL.
      return column.getType();
    }
    // Document-database path: a value carrying a domain is mapped by that domain; otherwise the
    // helper reads a type name from the value. Any document database other than Mongo uses the
    // Couchbase helper.
    final Domain type = value instanceof UnparsedValueWithDomain ? ((UnparsedValueWithDomain)value).getDomain() : null;
    if (type != null) return guessJdbcType(type, dbms);
    final String typeName = dbms.is(Dbms.MONGO) ? MongoJdbcHelper.getTypeName(value) : CouchbaseJdbcHelper.getTypeName(value);
    return guessJdbcType(typeName, dbms);
  }

  public static int guessJdbcType(final @NotNull Domain type, final @NotNull Dbms dbms) {
    // Text is tested before the integer checks, and int before long. An IntegerDomain with a
    // narrower range misses both and reaches the switch.
    if (LogicalType.isText(type.getLogicType())) return Types.VARCHAR;
    if (isIntDomain(type)) return Types.INTEGER;
    if (isLongDomain(type)) return Types.BIGINT;

    return switch (type.getLogicType()) {
      case CLOB -> Types.CLOB;
      case TIME -> Types.TIME;
      case DATE -> Types.DATE;
      case TIMESTAMP -> Types.TIMESTAMP;
      case BOOLEAN -> Types.BOOLEAN;
      case DOUBLE_PRECISION -> Types.DOUBLE;
      case SINGLE_PRECISION -> Types.FLOAT;
      case FIXED_POINT_NUMBER -> Types.DECIMAL;
      // Logic types without a fixed JDBC code fall back to a lookup by the domain's simple name in
      // the document-database type maps.
      default -> guessJdbcType(type.simpleName(), dbms);
    };
  }

  private static int guessJdbcType(final @NotNull String typeName, final @NotNull Dbms dbms) {
    // The map is chosen by Mongo versus everything else, so this lookup is meaningful only for
    // Mongo or Couchbase names; unknown names give OTHER.
    final Integer type = dbms.is(Dbms.MONGO) ? MongoJdbcHelper.TYPES_MAP.get(typeName) : CouchbaseJdbcHelper.TYPES_MAP.get(typeName);
    return type != null ? type : Types.OTHER;
  }

  private static boolean isIntDomain(final @NotNull Domain domain) {
    // Equality with the full int range is exact. A domain limited to, say, 0..255 is not an int
    // domain here.
    return domain instanceof IntegerDomain &&
           domain.cardinality().equals(new Cardinality.MinMaxCardinality(Integer.MIN_VALUE, Integer.MAX_VALUE, false));
  }

  private static boolean isLongDomain(final @NotNull Domain domain) {
    return domain instanceof IntegerDomain &&
           domain.cardinality().equals(new Cardinality.MinMaxCardinality(Long.MIN_VALUE, Long.MAX_VALUE, false));
  }

  /**
   * Collect values of data in grid for each rows in selectedRows.
   */
  public static List<List<Triple<ColumnRef, ModelIndex<GridColumn>, Object>>> collectColumnsAndValuesList(
    @NotNull CoreGrid<GridRow, GridColumn> grid,
    @NotNull ModelIndexSet<GridRow> selectedRows,
    @NotNull IntSet keyColumns,
    @NotNull Function<ModelIndex<GridRow>, List<Triple<ColumnRef, ModelIndex<GridColumn>, Object>>> producer) {
    // Values are read from the model including pending mutations, so unsaved edits count for
    // duplicate detection. Equality follows the grid's cell editor helper rather than equals.
    return collectColumnsAndValuesList(
      selectedRows, keyColumns,
      (row, column) -> grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS).getValueAt(row, column),
      (o1, o2) -> GridCellEditorHelper.get(grid).areValuesEqual(o1, o2, grid),
      producer

    );
  }

  /**
   * Collect values of data for each row in selectedRows.
   * Rows with same values in keyColumns will be skipped.
   */
  public static List<List<Triple<ColumnRef, ModelIndex<GridColumn>, Object>>> collectColumnsAndValuesList(
    @NotNull ModelIndexSet<GridRow> selectedRows,
    @NotNull IntSet keyColumns,
    @NotNull BiFunction<ModelIndex<GridRow>, ModelIndex<GridColumn>, Object> getValueAt,
    @NotNull BiFunction<Object, Object, Boolean> areValuesEqual,
    @NotNull Function<ModelIndex<GridRow>, List<Triple<ColumnRef, ModelIndex<GridColumn>, Object>>> producer) {
    // Each row is compared with every kept row across all key columns, which grows quadratically.
    // Above 500 selected rows the check is skipped and every row is kept; for example, 501 rows
    // with equal keys all pass.
    final boolean checkUniqueness = selectedRows.size() <= 500;
    final List<ModelIndex<GridRow>> visitedRows = new LinkedList<>();
    final List<List<Triple<ColumnRef, ModelIndex<GridColumn>, Object>>> columnsAndValuesList = new ArrayList<>();
    for (ModelIndex<GridRow> selectedRow : selectedRows.asIterable()) {
      // A row counts as unique when, for every kept row, at least one key column differs. Rows
      // matching a kept row on all key columns are skipped.
      boolean uniqueValues = !checkUniqueness || ContainerUtil.all(visitedRows, visitedRow -> {
        return !ContainerUtil.all(keyColumns, column -> {
          // No model is attached to the index; only the column number is needed to read values
          // through getValueAt.
          ModelIndex<GridColumn> columnIdx = ModelIndex.forColumn((GridModel)null, column);
          Object usedValue = getValueAt.apply(visitedRow, columnIdx);
          Object currentValue = getValueAt.apply(selectedRow, columnIdx);
          return areValuesEqual.apply(usedValue, currentValue);
        });
      });
      if (!uniqueValues) continue;
      // The row is recorded before the producer runs. A row whose producer yields nothing still
      // blocks later rows with the same keys.
      visitedRows.add(selectedRow);
      List<Triple<ColumnRef, ModelIndex<GridColumn>, Object>> columnsAndValues = producer.apply(selectedRow);
      // Null or empty producer results are dropped, so the output can be shorter than the number
      // of unique rows.
      if (columnsAndValues == null || columnsAndValues.isEmpty()) continue;
      columnsAndValuesList.add(columnsAndValues);
    }
    return columnsAndValuesList;
  }

  public static @NotNull <T> WhereClause createWhereClauseTask(final boolean newLineBeforeOuterOp,
                                                               final boolean supportsInOperator,
                                                               final @NotNull List<List<Triple<ColumnRef, ModelIndex<GridColumn>, T>>> columnsAndValuesList,
                                                               final @NotNull BiFunction<ModelIndex<GridColumn>, T, PredicateValue> createPredicateValue) {
    // A reference column is chosen only when there are at least two row lists and the first is
    // non-empty. A single row therefore never takes the multi-value branch.
    final ColumnRef columnRef = columnsAndValuesList.size() > 1 && !columnsAndValuesList.get(0).isEmpty() ?
                                columnsAndValuesList.get(0).get(0).getFirst() : null;
    // singleColumn holds when every triple in every list names the same column. For example,
    // [(id,1)], [(id,2)] gives true, while adding (name,"x") to either row gives false.
    final boolean singleColumn = columnRef != null &&
      ContainerUtil.find(columnsAndValuesList, list -> ContainerUtil.find(list, v -> !v.getFirst().equals(columnRef)) != null) == null;
    // The registry flag defaults to false; when set, a LIKE-style match is offered besides the
    // default operations.
    boolean useLikeOperatorFlag = Registry.is("database.sqlGenerator.forceUseLike", false);
    Set<PredicateOperation> ops = new LinkedHashSet<>(PredicateSpecKt.DEFAULT_OPS);
    // The LIKE operation is added to a copy of PredicateSpecKt.DEFAULT_OPS, so the shared set
    // stays as it is for later calls.
    if (useLikeOperatorFlag) ops.add(new LikePredicateOperation(LikeOpType.MATCHES, true, false));

    // Example: rows with id 1, 2 and 3 become one triple on id holding a MultiPredicateValue of
    // three values. Empty separators are passed because there is only one group.
    if (singleColumn && supportsInOperator) {
      final List<PredicateValue> predicateValues =
        ContainerUtil.flatMap(columnsAndValuesList, list -> ContainerUtil.map(list, v -> createPredicateValue.apply(v.getSecond(), v.getThird())));
      return new ValuesWhereClause(Collections.singletonList(Collections.singletonList(
        new Triple<>(columnRef, new MultiPredicateValue(predicateValues), ops))),
                                   "", "", false, null);
    }
    else {
      // Otherwise each row's triples are joined with AND and the rows with OR.
      // newLineBeforeOuterOp controls the line break before each OR; every predicate gets the same
      // operation set.
      return new ValuesWhereClause(ContainerUtil.map(columnsAndValuesList,
                                       columnsAndValues -> ContainerUtil.map(columnsAndValues,
                                                               v -> new Triple<>(v.getFirst(),
                                                                                 createPredicateValue.apply(v.getSecond(), v.getThird()),
                                                                                 ops))),
                                   "AND", "OR", newLineBeforeOuterOp, null);
    }
  }
}
