/*
 * Turns SQL PSI into data-flow facts: comparison tokens and IS [NOT] [DISTINCT FROM] operators
 * become RelationType values, and literal expressions become DfType constraints. fromLiteral first
 * checks the literal's DAS type for unknown, NULL or boolean UNKNOWN, then asks getValue for a
 * concrete constant. getValue picks a path by the literal's element type and, for numbers, by the
 * dialect's normalized type name. The parse helpers return null on malformed or out-of-range text,
 * and fromLiteral turns that null into a plain not-null fact instead of failing.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.database.Dbms
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.category
import com.intellij.psi.PsiElement
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.dataflow.types.NOT_NULL
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.constant
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlBooleanLiteralExpression
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.isEq
import com.intellij.sql.psi.impl.isNotEq
import com.intellij.sql.psi.impl.isUnknown
import java.math.BigDecimal
import java.util.Locale

/**
 * Equality and inequality go through isEq and isNotEq, which take the dbms; the !> and !< tokens
 * are read only for Microsoft, where "not greater" means LE and "not less" means GE. Any other
 * token gives null.
 */
fun getRelationByToken(type: IElementType, dbms: Dbms): RelationType? {
  return if (isEq(type, dbms))
    RelationType.EQ
  else if (isNotEq(type, dbms))
    RelationType.NE
  else if (type === SqlCommonTokens.SQL_OP_GT)
    RelationType.GT
  else if (type === SqlCommonTokens.SQL_OP_LT)
    RelationType.LT
  else if (type === SqlCommonTokens.SQL_OP_LE)
    RelationType.LE
  else if (type === SqlCommonTokens.SQL_OP_GE)
    RelationType.GE
  else if (type === SqlCommonTokens.SQL_OP_NOT_GT && dbms.isMicrosoft)
    RelationType.LE
  else if (type === SqlCommonTokens.SQL_OP_NOT_LT && dbms.isMicrosoft)
    RelationType.GE
  else null
}

fun getRelationForIsExpression(expression: SqlBinaryExpression, opElement: PsiElement): RelationType {
  // The xor makes the four forms come out as: IS gives EQ, IS NOT gives NE, IS DISTINCT FROM gives
  // NE, and IS NOT DISTINCT FROM gives EQ.
  return if (expression.isNot xor isDistinctFrom(opElement)) RelationType.NE else RelationType.EQ
}

internal fun fromLiteral(expr: SqlLiteralExpression, dialect: SqlLanguageDialectEx): DfType {
  val dasType = expr.dasType
  // An unknown type gives TOP, meaning no information, and a NULL literal gives the NULL fact.
  if (dasType == DasTypeSystemBase.UNKNOWN) return DfType.TOP
  if (dasType == DasTypeSystemBase.NULL) return NULL
  // A boolean-typed literal spelled as UNKNOWN counts as NULL.
  if (dasType.category === DasTypeCategory.BOOLEAN) {
    if (expr.isUnknown) return NULL
  }

  val value = getValue(expr, dialect)
  // A literal whose value can't be computed is still known to be non-null.
  return if (value == null) NOT_NULL else constant(value)
}

private fun getValue(expr: SqlLiteralExpression, dialect: SqlLanguageDialectEx): Any? {
  val dbms = dialect.dbms
  val text = expr.text.lowercase(Locale.getDefault())
  val elementType = expr.elementType

  // Booleans stay booleans only for Postgres. MySQL turns them into the integers 1 and 0, and
  // other dialects give no constant.
  if (elementType === SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL) {
    (expr as? SqlBooleanLiteralExpression ?: return null)
    val value = when {
      expr.isTrue -> true
      expr.isFalse -> false
      else -> return null
    }

    // For example TRUE yields true on Postgres, 1 on MySQL and null elsewhere.
    return when {
      dbms.isPostgres -> value
      dbms.isMysql -> if (value) 1 else 0
      else -> null
    }
  }

  if (elementType === SqlCompositeElementTypes.SQL_NUMERIC_LITERAL) {
    val dasType = expr.dasType
    // The lowercased text is parsed according to the literal's DAS type.
    return getNumericValue(text, dasType, dialect)
  }

  if (elementType === SqlCompositeElementTypes.SQL_STRING_LITERAL) {
    (expr as? SqlStringLiteralExpression)?.let { return it.value }
  }
  // Other literal kinds give no constant.
  return null
}

private fun getNumericValue(value: String, dasType: DasType, dialect: SqlLanguageDialectEx): Any? {
  val type = dasType.toDataType()
  val dbms = dialect.dbms
  val typeSystem = dialect.typeSystem

  // An unrecognized dbms or type name gives null. For example, the Postgres integer literal
  // 3000000000 overflows Int, so parseInt gives null and parseBigInt gives the Long 3000000000;
  // the Microsoft "int" branch has no such fallback and gives null.
  return when {
    dbms.isPostgres -> when (typeSystem.getNormalizedTypeName(type.typeName)) {
      "numeric" -> parseNumeric(value)
      "bigint" -> parseBigInt(value)
      "integer" -> parseInt(value) ?: parseBigInt(value)
      else -> null
    }
    dbms.isMicrosoft -> when (typeSystem.getNormalizedTypeName(type.typeName)) {
      "numeric" -> parseNumeric(value)
      "bigint" -> parseBigInt(value)
      "int" -> parseInt(value)
      "float" -> parseDouble(value)
      else -> null
    }
    dbms.isMysql -> when (typeSystem.getNormalizedTypeName(type.typeName)) {
      "decimal" -> parseNumeric(value)
      "bigint" -> parseBigInt(value)
      "int" -> parseInt(value) ?: parseBigInt(value)
      "double" -> parseDouble(value)
      else -> null
    }
    else -> null
  }
}

fun parseInt(text: String): Int? = try {
  text.toInt()
} catch (e: NumberFormatException) {
  null
}

fun parseBigInt(text: String) = try {
  text.toLong()
} catch (e: NumberFormatException) {
  null
}

fun parseReal(text: String): Float? = try {
  val f = text.toFloat()
  // Text that parses to an infinity, such as "1e40", fails this check and gives null, and so does
  // NaN, since any comparison with NaN is false.
  f.takeIf { Math.abs(f) <= Float.MAX_VALUE }
} catch (e: NumberFormatException) {
  null
}

fun parseDouble(text: String): Double? = try {
  val d = text.toDouble()
  d.takeIf { Math.abs(d) <= Double.MAX_VALUE }
} catch (e: NumberFormatException) {
  null
}

fun parseNumeric(text: String) = try {
  BigDecimal(text)
} catch (e: NumberFormatException) {
  null
}

fun parseBoolean(text: String): Boolean? {
  // The match ignores case, so "TRUE" and "False" both parse.
  val s = text.lowercase(Locale.getDefault())
  return when (s) {
    "true" -> true
    "false" -> false
    else -> null
  }
}

/**
 * Looks only at the direct children of the operator element for a DISTINCT keyword.
 */
private fun isDistinctFrom(opElement: PsiElement) = SyntaxTraverser.psiApi().children(opElement).any {
  it.elementType === SqlCommonKeywords.SQL_DISTINCT
}
