package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.category
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.dataflow.BIGINT_RANGE
import com.intellij.sql.inspections.dataflow.INT_RANGE
import com.intellij.sql.inspections.dataflow.MEDIUMINT_RANGE
import com.intellij.sql.inspections.dataflow.SMALLINT_RANGE
import com.intellij.sql.inspections.dataflow.SqlDfaCardinality
import com.intellij.sql.inspections.dataflow.SqlDfaColumn
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.TINYINT_RANGE
import com.intellij.sql.psi.SqlTableType
import java.math.BigDecimal

// The SQL value sets the data flow works with, and how values of one kind are read as another.

val TOP: DfType = DfType.TOP
val BOTTOM: DfType = DfType.BOTTOM

val TRUE = SqlDfBooleanConstantType(true)
val FALSE = SqlDfBooleanConstantType(false)
val NULL = SqlDfNullConstantType()
val NOT_NULL: SqlDfType = SqlDfUnknownType(SqlDfaNullability.NOT_NULL)
val NULLABLE: SqlDfType = SqlDfUnknownType(SqlDfaNullability.NULLABLE)

val BOOLEAN: SqlDfBooleanType = booleanType(SqlDfaNullability.UNKNOWN)
val INT = SqlDfIntRangeType(INT_RANGE)
val BIGINT = SqlDfBigIntRangeType(BIGINT_RANGE)
val REAL: SqlDfRealType = realType(SqlDfaNullability.UNKNOWN)
val DOUBLE: SqlDfDoubleType = doubleType(SqlDfaNullability.UNKNOWN)
val NUMERIC: SqlDfNumericType = numericType(SqlDfaNullability.UNKNOWN)
val TEXT: SqlDfTextType = textType(SqlDfaNullability.UNKNOWN)

/** The table of a query without FROM: no columns, one row. */
val EMPTY_TABLE: SqlDfTableType = tableType(emptyList(), SqlDfaCardinality.SINGLE)

/** A value nothing is known of but its nullability. */
fun unknown(nullability: SqlDfaNullability): DfType = when (nullability) {
  SqlDfaNullability.UNKNOWN -> TOP
  SqlDfaNullability.NULL -> NULL
  else -> SqlDfUnknownType(nullability)
}

fun booleanType(nullability: SqlDfaNullability): SqlDfBooleanType = object : KindType("boolean", nullability, ::booleanType), SqlDfBooleanType {}
fun realType(nullability: SqlDfaNullability): SqlDfRealType = object : KindType("real", nullability, ::realType), SqlDfRealType {}
fun doubleType(nullability: SqlDfaNullability): SqlDfDoubleType = object : KindType("double", nullability, ::doubleType), SqlDfDoubleType {}
fun numericType(nullability: SqlDfaNullability): SqlDfNumericType = object : KindType("numeric", nullability, ::numericType), SqlDfNumericType {}
fun textType(nullability: SqlDfaNullability): SqlDfTextType = object : KindType("text", nullability, ::textType), SqlDfTextType {}

fun booleanValue(value: Boolean): SqlDfBooleanConstantType = if (value) TRUE else FALSE
fun intValue(value: Int): DfType = SqlDfIntConstantType(value)

/** The constant of a value read from SQL text; a value of no SQL kind is just not null. */
fun constant(value: Any): DfType = when (value) {
  is Boolean -> booleanValue(value)
  is Int -> SqlDfIntConstantType(value)
  is Long -> SqlDfBigIntConstantType(value)
  is Float -> SqlDfRealConstantType(value)
  is Double -> SqlDfDoubleConstantType(value)
  is BigDecimal -> SqlDfNumericConstantType(value)
  is String -> SqlDfTextConstantType(value)
  else -> NOT_NULL
}

fun intRange(range: LongRangeSet, wideRange: LongRangeSet? = null): DfType = when {
  range.isEmpty -> BOTTOM
  range.min() == range.max() -> SqlDfIntConstantType(range.min().toInt(), wideRange)
  else -> SqlDfIntRangeType(range, wideRange)
}

fun bigintRange(range: LongRangeSet, wideRange: LongRangeSet? = null): DfType = when {
  range.isEmpty -> BOTTOM
  range.min() == range.max() -> SqlDfBigIntConstantType(range.min(), wideRange)
  else -> SqlDfBigIntRangeType(range, wideRange)
}

fun range(range: LongRangeSet, wideRange: LongRangeSet?, type: LongRangeType): DfType =
  if (type == LongRangeType.INT32) intRange(range, wideRange) else bigintRange(range, wideRange)

/** The range cut to the values the type holds. */
fun rangeClamped(range: LongRangeSet, type: LongRangeType): DfType = range(range.meet(type.fullRange()), null, type)

@JvmName("nullabilityOf")
fun DfType.nullability(): SqlDfaNullability = nullability(this)

fun nullability(type: DfType): SqlDfaNullability = when (type) {
  is SqlDfType -> type.nullability
  else -> SqlDfaNullability.UNKNOWN
}

fun isNull(type: DfType): Boolean = nullability(type) == SqlDfaNullability.NULL
fun isNotNull(type: DfType): Boolean = nullability(type) == SqlDfaNullability.NOT_NULL
fun isNullable(type: DfType): Boolean = nullability(type) == SqlDfaNullability.NULLABLE

/** The type with the nullability; a value set that knows none (TOP, BOTTOM) stays as it is, but for NULL. */
fun setNullability(type: DfType, nullability: SqlDfaNullability): DfType = when {
  type is SqlDfType -> type.setNullability(nullability)
  type == TOP -> unknown(nullability)
  else -> type
}

@JvmName("withNullability")
fun DfType.setNullability(nullability: SqlDfaNullability): DfType = setNullability(this, nullability)

fun setNullable(type: DfType): DfType = setNullability(type, SqlDfaNullability.NULLABLE)

fun dropNullability(type: DfType): DfType = if (type is SqlDfType) type.dropNullability() else type

/** The values of a column, variable or expression of the SQL type. */
fun typedObject(dasType: DasType, dialect: SqlLanguageDialectEx, nullability: SqlDfaNullability = SqlDfaNullability.UNKNOWN): DfType {
  if (dasType is SqlTableType) return dasType.tableType(dialect)
  val type = when (dasType.category) {
    DasTypeCategory.BOOLEAN -> BOOLEAN
    DasTypeCategory.INTEGER -> integralType(dialect.typeSystem.getNormalizedTypeName(dasType.toDataType().typeName))
    DasTypeCategory.REAL -> when (dialect.typeSystem.getNormalizedTypeName(dasType.toDataType().typeName)) {
      "real", "float4" -> REAL
      "numeric", "decimal" -> NUMERIC
      else -> DOUBLE
    }
    DasTypeCategory.STRING -> TEXT
    else -> TOP
  }
  return setNullability(type, nullability)
}

fun DasType.typedObject(dialect: SqlLanguageDialectEx): DfType = typedObject(this, dialect)

private fun integralType(name: String): DfType = when (name) {
  "bigint", "int8" -> BIGINT
  "tinyint" -> SqlDfIntRangeType(TINYINT_RANGE)
  "smallint", "int2" -> SqlDfIntRangeType(SMALLINT_RANGE)
  "mediumint" -> SqlDfIntRangeType(MEDIUMINT_RANGE)
  else -> INT
}

fun tableType(columns: List<SqlDfaColumn>, cardinality: SqlDfaCardinality = SqlDfaCardinality.UNKNOWN): SqlDfTableType =
  TableType(columns, cardinality)

@JvmName("tableOf")
fun List<SqlDfaColumn>.tableType(cardinality: SqlDfaCardinality = SqlDfaCardinality.UNKNOWN): SqlDfTableType = tableType(this, cardinality)

/** The table of the SQL table type: each column with the values of its type. */
fun SqlTableType.tableType(dialect: SqlLanguageDialectEx): SqlDfTableType = (0 until columnCount).map {
  val element = getColumnElement(it)
  SqlDfaColumn(element, typedObject(getColumnDasType(it), dialect, SqlDfaNullability.getElementNullability(element)))
}.tableType()

/** The value as a boolean of the dialect, or null when the dialect doesn't read it so. */
fun tryCastToBoolean(type: DfType, dialect: SqlLanguageDialectEx): DfType? = when {
  type is SqlDfBooleanType || type == NULL -> type
  type == TOP || type is SqlDfUnknownType -> booleanType(nullability(type))
  dialect.dbms.isMysql && type is SqlDfIntegralType ->
    if (type.range.min() == type.range.max()) booleanValue(type.range.min() != 0L) else booleanType(type.nullability)
  dialect.dbms.isMysql && type is SqlDfPrimitiveType -> booleanType(type.nullability)
  else -> null
}

/** As [tryCastToBoolean]; a value the dialect doesn't read as a boolean is an unknown boolean. */
@JvmName("castToBoolean")
fun DfType.tryCastToBoolean(dialect: SqlLanguageDialectEx): DfType = tryCastToBoolean(this, dialect) ?: booleanType(nullability(this))

/** The value as text: a constant as its text, anything else as text of its nullability. */
fun DfType.tryCastToText(dialect: SqlLanguageDialectEx): DfType = when {
  this is SqlDfTextType || this == NULL || this == TOP -> this
  this is SqlDfConstantType<*> && value != null -> SqlDfTextConstantType(value.toString())
  else -> textType(nullability(this))
}

fun tryCastToNumeric(type: DfType, dialect: SqlLanguageDialectEx): DfType? = when {
  type is SqlDfNumericType || type == NULL -> type
  type is SqlDfIntegralType && type.range.min() == type.range.max() -> SqlDfNumericConstantType(BigDecimal.valueOf(type.range.min()))
  type == TOP || type is SqlDfUnknownType || type is SqlDfIntegralType || type is SqlDfFloatingPointType -> numericType(nullability(type))
  dialect.dbms.isMysql && type is SqlDfPrimitiveType -> numericType(type.nullability)
  else -> null
}

fun tryCastToInt(type: DfType, dialect: SqlLanguageDialectEx): DfType? = when {
  type is SqlDfIntType || type == NULL -> type
  type is SqlDfIntegralType -> setNullability(intRange(type.range.meet(INT_RANGE)), type.nullability)
  type == TOP || type is SqlDfUnknownType -> setNullability(INT, nullability(type))
  dialect.dbms.isMysql && type is SqlDfBooleanConstantType -> intValue(if (type.value) 1 else 0)
  else -> null
}

fun tryCastToIntegral(type: DfType, dialect: SqlLanguageDialectEx): DfType? = when {
  type is SqlDfIntegralType || type == NULL -> type
  type == TOP || type is SqlDfUnknownType -> setNullability(BIGINT, nullability(type))
  else -> tryCastToInt(type, dialect)
}

/**
 * The two values brought to one kind, right first as the arguments: an int beside a bigint becomes a bigint, an
 * integral beside a numeric a numeric; MySQL reads a boolean beside a number as 1 or 0. Other pairs stay as they are.
 */
fun balanceTypes(right: DfType, left: DfType, dialect: SqlLanguageDialectEx): Pair<DfType, DfType> {
  fun widen(type: DfType, other: DfType): DfType = when {
    type is SqlDfIntType && other is SqlDfBigIntType -> setNullability(bigintRange(type.range, type.wideRange), type.nullability)
    type is SqlDfIntegralType && other is SqlDfNumericType -> tryCastToNumeric(type, dialect) ?: type
    type is SqlDfBooleanType && other is SqlDfIntegralType && dialect.dbms.isMysql -> tryCastToInt(type, dialect) ?: type
    else -> type
  }
  return widen(right, left) to widen(left, right)
}

@JvmName("balancedWith")
fun DfType.balanceTypes(left: DfType, dialect: SqlLanguageDialectEx): Pair<DfType, DfType> = balanceTypes(this, left, dialect)

/** A value of which only its nullability is known. */
private class SqlDfUnknownType(override val nullability: SqlDfaNullability) : SqlDfType {
  override fun setNullability(nullability: SqlDfaNullability): DfType = unknown(nullability)

  override fun isSuperType(other: DfType): Boolean =
    other == BOTTOM || nullability == SqlDfaNullability.NULLABLE && other != TOP ||
    nullability == SqlDfaNullability.NOT_NULL && isNotNull(other)

  override fun join(other: DfType): DfType = when {
    isSuperType(other) -> this
    other.isSuperType(this) -> other
    else -> unknown(nullability.unite(nullability(other)))
  }

  override fun meet(other: DfType): DfType {
    if (other == TOP) return this
    val met = nullability.intersect(nullability(other)) ?: return BOTTOM
    return setNullability(other, met)
  }

  override fun tryNegate(): DfType? = if (nullability == SqlDfaNullability.NOT_NULL) NULL else null

  override fun equals(other: Any?): Boolean = other is SqlDfUnknownType && other.nullability == nullability
  override fun hashCode(): Int = nullability.hashCode()
  override fun toString(): String = nullability.toString()
}

/** A value of a kind of which only its nullability is known; [make] gives the kind with another nullability. */
private abstract class KindType(override val typePresentation: String, override val nullability: SqlDfaNullability,
                                private val make: (SqlDfaNullability) -> DfType) : SqlDfPrimitiveType {
  override fun doSetNullability(nullability: SqlDfaNullability): DfType = make(nullability)
  override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass && (other as KindType).nullability == nullability
  override fun hashCode(): Int = nullability.hashCode()
  override fun toString(): String = asString()
}

/** The rows of a query: its columns with their values, and how many rows there are. */
private data class TableType(override val columns: List<SqlDfaColumn>, override val cardinality: SqlDfaCardinality) : SqlDfTableType {
  override fun setCardinality(cardinality: SqlDfaCardinality): SqlDfTableType = TableType(columns, cardinality)

  override fun setNullability(columns: List<PsiElement>, nullability: SqlDfaNullability): SqlDfTableType =
    TableType(this.columns.map { if (it.element in columns) it.setNullability(nullability) else it }, cardinality)

  override fun add(other: SqlDfTableType): SqlDfTableType = TableType(columns + other.columns, cardinality.union(other.cardinality))

  /** The table of only the columns of the elements (the others subtracted). */
  override fun subtract(elements: List<PsiElement>): SqlDfTableType = TableType(columns.filter { it.element in elements }, cardinality)

  override fun toString(): String = "table" + columns.joinToString(", ", "(", ")") + (if (cardinality == SqlDfaCardinality.UNKNOWN) "" else " $cardinality")
}
