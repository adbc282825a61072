/*
 * Turns a column reference, a predicate value and a comparison operation into SQL WHERE-clause
 * fragments, and builds testers that check whether typed text fits a column's logical type.
 * defaultEqualsPredicate and defaultLikePredicate wrap composeWhereItem in a PredicateProducer
 * callback that runs later against a DdlBuilder. That callback writes the column identifier, then
 * either IS [NOT] NULL, an IN list, or an operator or LIKE keyword followed by one value rendered
 * by DdlBuilder.value. Object values are rendered by one formatter shared by every call in this
 * file. The ColumnRef extensions convert between consumer, DAS and basic column forms, so
 * formatters and descriptors get the shape they need.
 */
package com.intellij.database.data.types

import com.intellij.database.Dbms
import com.intellij.database.data.types.PredicatesHelper.PredicateProducer
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.data.types.domain.LIKE_OPERATION
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.datagrid.mutating.ColumnDescriptor
import com.intellij.database.extractors.DatabaseFormatterCreator
import com.intellij.database.extractors.DatabaseObjectFormatterConfig
import com.intellij.database.extractors.DbObjectFormatter
import com.intellij.database.extractors.FormatterCreator
import com.intellij.database.extractors.isJsonString
import com.intellij.database.extractors.ObjectFormatterUtil
import com.intellij.database.model.DasColumn
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.run.ui.grid.editors.FormatsCache
import com.intellij.database.run.ui.grid.editors.Formatter
import com.intellij.database.types.typeName
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbImplUtilCore.StringLiteralDecorator
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.TypeNameColumnDescriptor
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil
import java.sql.Types
import java.text.ParseException
import java.util.UUID

/**
 * When quote is true, string values pass through the PLAIN decorator; otherwise the decorator is
 * null and strings are written as literals without decoration.
 */
fun defaultEqualsPredicate(column: ColumnRef, value: PredicateValue, quote: Boolean, dbms: Dbms, alias: String?, op: ComparePredicateOperation): PredicateProducer {
  return PredicateProducer(listOf(column), value, op) { builder ->
    composeWhereItem(builder, dbms, column, value, if (quote) StringLiteralDecorator.PLAIN else null, null, alias, op)
  }
}

/**
 * A DasColumnRef or an ordinary ref is written as alias.identifier when an alias is given; a
 * row-id consumer column is the exception.
 */
fun DdlBuilder.identifier(alias: String?, columnRef: ColumnRef): DdlBuilder {
  return if (columnRef is DasColumnRef) {
    if (alias != null) {
      alias(alias).symbol(".")
    }
    identifier(columnRef.col)
  }
  else if (columnRef is ConsumerColumnRef && GridUtilCore.isRowId(columnRef.col)) {
    // Row-id columns are written as bare text, never alias-qualified and never passed through
    // identifier().
    plain(columnRef.name)
  }
  else {
    if (alias != null) {
      alias(alias).symbol(".")
    }
    identifier(columnRef.name)
  }
}

/**
 * Produces "col op value", "col IS [NOT] NULL" or "col IN (v1, v2)". A non-null likeWord replaces
 * op.operator, so LIKE callers can pass any operation.
 */
private fun composeWhereItem(builder: DdlBuilder, dbms: Dbms, column: ColumnRef, value: PredicateValue, decorator: StringLiteralDecorator?, likeWord: String?, alias: String?, op: ComparePredicateOperation): DdlBuilder {
  builder.identifier(alias, column).space()
  // For a null value only equals and not-equals write anything; any other operation leaves just
  // the column and a space.
  if (value == NullPredicateValue) {
    if (op is EqualsPredicateOperation) {
      builder.keywords("IS", "NULL")
    }
    else if (op is NotEqualsPredicateOperation) {
      builder.keywords("IS", "NOT", "NULL")
    }
  }
  else if (value is MultiPredicateValue) {
    builder.keyword("IN").space().symbol("(")
    // The flag puts ", " only between items, so values [a, b] become "IN (a, b)" with no trailing
    // comma.
    var first = true
    for (v in value.values) {
      if (first) {
        first = false
      }
      else {
        builder.symbol(",").space()
      }
      builder.value(v, column, dbms, decorator)
    }
    builder.symbol(")")
  }
  else {
    if (likeWord != null) {
      builder.keyword(likeWord).space()
    }
    else {
      builder.symbol(op.operator).space()
    }
    builder.value(value, column, dbms, decorator)
  }
  return builder
}

/**
 * Appends the value by its kind: a JDBC placeholder with an optional escape tail, custom
 * placeholder text, or a decorated literal. A value of any other kind appends nothing.
 */
fun DdlBuilder.value(value: PredicateValue,
                     columnRef: ColumnRef,
                     dbms: Dbms,
                     decorator: StringLiteralDecorator?): DdlBuilder {
  if (value == JdbcPlaceholder) {
    placeholder()
    // a decorated placeholder needs the matching tail (e.g. an ESCAPE clause) after it
    if (decorator != null && decorator != StringLiteralDecorator.PLAIN) {
      val helper = DbImplUtilCore.getJdbcHelper(dbms)
      // Whether the JDBC helper supports escapes picks the decorator whose tail follows the
      // placeholder.
      val escapeDecorator = if (helper.supportsEscape())
        DbSqlUtilCore.SqlRegexDecorator.WITH_ESCAPE_CLAUSE
      else
        DbSqlUtilCore.SqlRegexDecorator.DEFAULT
      plain(escapeDecorator.getTail(dbms))
    }
  }
  else if (value is CustomPlaceholder) {
    plain(value.placeholder)
  }
  else if (value is StringPredicateValue) {
    // A null decorator leaves the string as given.
    val str = decorator?.decorate(value.str, dbms) ?: value.str
    this.literal(str)
  }
  else if (value is ObjectPredicateValue) {
    // The shared formatter gets its config from this dbms's predicate mode. A null result is
    // written as the literal text null, undecorated.
    val str = formatter.objectToString(value.o, columnRef.toGridColumn(), DatabaseObjectFormatterConfig.get(predicatesHelper(dbms).mode))
    if (str == null)
      this.literal("null")
    else
      this.literal(decorator?.decorate(str, dbms) ?: str)
  }
  return this
}

/**
 * Returns null when LIKE cannot apply: the domain rejects it, or there is no domain and the column
 * is not a string-typed consumer column. It also returns null for null or object values, and when
 * the dialect has no LIKE keyword here.
 */
fun defaultLikePredicate(column: ColumnRef, value: PredicateValue, domain: Domain?, op: LikePredicateOperation, dbms: Dbms, version: Version?, alias: String?,
                         inUpdate: Boolean): PredicateProducer? {
  if (domain != null && !domain.supports(LIKE_OPERATION)) return null
  if (domain == null && (column !is ConsumerColumnRef || !ObjectFormatterUtil.isStringType(column.col.type))) return null
  if (value == NullPredicateValue || value is ObjectPredicateValue) return null
  val matchCase = op.matchCase
  val likeWord = getLikeKeyword(matchCase, op.isNotLike, dbms, version, inUpdate) ?: return null
  // An equals operation is passed only to satisfy the signature; likeWord is non-null here, so the
  // operator is never written.
  return PredicateProducer(listOf(column), value, op) { builder ->
    composeWhereItem(builder, dbms, column, value, op.likeType.decorator, likeWord, alias, EqualsPredicateOperation())
  }
}

/**
 * Returns null when the dialect's LIKE support rejects this context (inUpdate). Otherwise ILIKE is
 * used only when matching ignores case and the JDBC helper supports it. Example: matchCase=false,
 * ILIKE supported, isNotLike=true gives "NOT ILIKE".
 */
fun getLikeKeyword(matchCase: Boolean, isNotLike: Boolean, dbms: Dbms, version: Version?, inUpdate: Boolean): String? {
  val supported = DbImplUtilCore.getDatabaseDialect(dbms).getLikeSupport(version).isSupported(inUpdate)
  // If the first test holds, an unsupported dialect returns null and a supported one gets "LIKE";
  // only the remaining case reaches "ILIKE".
  val like = if (matchCase || !supported || !DbImplUtilCore.getJdbcHelper(dbms).supportsIlike()) if (!supported)
    return null
  else
    "LIKE"
  else
    "ILIKE"
  return if (isNotLike) "NOT $like" else like
}

/**
 * A value passing the test yields QUOTE; any other value yields NOT_MATCHED.
 */
fun simpleFormat(test: (String) -> Boolean): FormatTester {
  return FormatTester(true) { value -> if (test(value)) FormatTestResult.QUOTE else FormatTestResult.NOT_MATCHED }
}

/**
 * UUID, boolean and JSON get direct checks; GEOMETRY never matches. The five temporal types parse
 * with a dbms formatter built from a fresh FormatsCache on each call. Every other type returns
 * null.
 */
fun getFormatTester(columnRef: ColumnRef, dbms: Dbms, logicType: LogicalType): FormatTester? {
  val col = columnRef.toGridColumn()
  return when (logicType) {
    LogicalType.UUID, LogicalType.TEXT_UUID -> simpleFormat { value -> try {
      // Malformed text makes fromString throw, which counts as not matched.
      UUID.fromString(value) != null
    } catch (e: IllegalArgumentException) {
      false
    }
    }
    // Only "true" or "false" in any case match; "1" or "yes" do not.
    LogicalType.BOOLEAN -> simpleFormat { value -> StringUtil.equalsIgnoreCase(value, "true") || StringUtil.equalsIgnoreCase(value, "false") }
    LogicalType.GEOMETRY -> simpleFormat { false }
    LogicalType.JSON -> simpleFormat { value -> isJsonString(value) }
    else -> {
      val format: Formatter = when (logicType) {
        LogicalType.TIME_WITH_TIMEZONE -> DatabaseFormatterCreator(dbms).create(FormatterCreator.getZonedTimeKey(col, null, FormatsCache()))
        LogicalType.TIMESTAMP_WITH_TIMEZONE -> DatabaseFormatterCreator(dbms).create(FormatterCreator.getZonedTimestampKey(col, null, FormatsCache()))
        LogicalType.TIMESTAMP -> DatabaseFormatterCreator(dbms).create(FormatterCreator.getTimestampKey(col, null, FormatsCache()))
        LogicalType.TIME -> DatabaseFormatterCreator(dbms).create(FormatterCreator.getTimeKey(col, null, FormatsCache()))
        LogicalType.DATE -> DatabaseFormatterCreator(dbms).create(FormatterCreator.getDateKey(col, null, FormatsCache()))
        else -> null
      } ?: return null
      simpleFormat { value ->
        try {
          // Only ParseException is caught; any other exception from parse propagates to the
          // caller.
          format.parse(value) != null
        }
        catch (ignored: ParseException) {
          false
        }
      }
    }
  }
}

/**
 * A consumer ref returns its own column. A DAS ref builds one from its position, name, type name,
 * precision and scale with Types.OTHER. Any other ref gets position 0, its name and its type name.
 */
fun ColumnRef.toGridColumn(): GridColumn {
  return if (this is ConsumerColumnRef) {
    this.col
  }
  else if (this is DasColumnRef) {
    val col = this.col
    val dataType = col.dasType.toDataType()
    DataConsumer.Column(col.position.toInt(), col.name, Types.OTHER, dataType.typeName, "", dataType.precision, dataType.scale, null, null, null)
  }
  else {
    DataConsumer.Column(0, this.name, Types.OTHER, this.typeName, "")
  }
}

/**
 * A consumer ref looks up a column of that name in its table, which may be absent; unknown ref
 * kinds give null.
 */
fun ColumnRef.toDasColumn(): DasColumn? {
  return if (this is ConsumerColumnRef) {
    DasUtil.findChild(this.table, DasColumn::class.java, ObjectKind.COLUMN, this.name)
  }
  else if (this is DasColumnRef) {
    this.col
  }
  else null
}

fun ColumnRef.toBasicColumn(): BasicTableOrViewColumn? {
  val dasColumn = this.toDasColumn()
  // Null when there is no DAS column or the unwrapped object is not a basic table or view column.
  return DbImplUtilCore.unwrap(dasColumn) as? BasicTableOrViewColumn
}

/**
 * DAS refs describe themselves by type name only; consumer refs use their grid column; other refs
 * give null.
 */
fun getDescriptor(columnRef: ColumnRef): ColumnDescriptor? {
  return if (columnRef is DasColumnRef) TypeNameColumnDescriptor(columnRef.col.dasType.typeName)
  else if (columnRef is ConsumerColumnRef) columnRef.col else null
}

/**
 * Built once with Dbms.UNKNOWN and shared by all dialects; the dialect-specific mode is supplied
 * per call in value().
 */
private val formatter = DbObjectFormatter(Dbms.UNKNOWN)
