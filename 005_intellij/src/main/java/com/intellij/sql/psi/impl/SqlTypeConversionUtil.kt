/*
 * Infers the result type category of an SQL binary expression from its operand categories, its
 * operator token and the dialect's DBMS. The public entry point decides in order: string
 * concatenation, then boolean and logical operators, then integer division, then other
 * non-arithmetic operators, and finally arithmetic. Numeric results are settled by the private
 * balancing helpers, where DBMS-specific conversion rules apply.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeCategory.BOOLEAN
import com.intellij.database.types.DasTypeCategory.REAL
import com.intellij.database.types.DasTypeCategory.STRING
import com.intellij.database.types.DasTypeCategory.UNKNOWN
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_DIV
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MINUS
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MUL
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_PLUS

fun calcTypeForBinaryExpression(
  lType: DasTypeCategory,
  rType: DasTypeCategory,
  sign: IElementType,
  dialect: SqlLanguageDialectEx,
): DasTypeCategory {
  val dbms = dialect.getDbms()
  if (isStringConcat(sign, dbms)) {
    // When '+' is the concatenation operator, the result is STRING only if both sides are strings.
    // Any other concatenation operator yields STRING if either side is a string.
    if (sign == SQL_OP_PLUS && rType == STRING && lType == STRING) return STRING

    if (sign != SQL_OP_PLUS && (rType == STRING || lType == STRING)) return STRING
  }

  if (isBooleanOperation(sign, dbms) || isLogicalAnd(sign) || isLogicalOr(sign) || isLogicalXor(sign, dbms)) {
    return BOOLEAN
  }

  // Integer division gets integer balancing, whatever the operand types are.
  if (isIntDiv(sign, dbms)) return balanceIntTypes(lType, rType, dbms)
  if (sign == SQL_OP_DIV && dbms.isMysql()) return REAL

  // Outside + - * / and modulo, only bitwise operators get a type; everything else is UNKNOWN.
  if ((sign != SQL_OP_PLUS) && (sign != SQL_OP_MINUS) && (sign != SQL_OP_MUL) &&
      (sign != SQL_OP_DIV) && !isMod(sign, dbms)
  ) {
    if (isBitwiseOperation(sign, dbms)) return balanceIntTypes(lType, rType, dbms)

    return UNKNOWN
  }
  else if (convertsToNumeric(lType, dbms) || convertsToNumeric(rType, dbms)) {
    return balanceNumericTypes(lType, rType, dbms)
  }

  // Reached when neither operand converts to a number, for example BOOLEAN with BOOLEAN outside
  // MySQL.
  return UNKNOWN
}

private fun convertsToNumeric(type: DasTypeCategory, dbms: Dbms): Boolean {
  return type === DasTypeCategory.INTEGER ||
         type === DasTypeCategory.REAL ||
         type === STRING ||
         (type === BOOLEAN && dbms.isMysql())
}

private fun convertsToInt(type: DasTypeCategory, dbms: Dbms): Boolean {
  return when {
    // MySQL treats every category as convertible to an integer.
    dbms.isMysql() -> true
    dbms.isMicrosoft() || dbms.isPostgres() -> type === DasTypeCategory.INTEGER || type === STRING
    else -> type === DasTypeCategory.INTEGER
  }
}

private fun balanceNumericTypes(lType: DasTypeCategory, rType: DasTypeCategory, dbms: Dbms): DasTypeCategory {
  return when {
    // REAL dominates, and on MySQL a string operand also promotes the result to REAL.
    rType === DasTypeCategory.REAL || lType === DasTypeCategory.REAL -> DasTypeCategory.REAL
    dbms.isMysql() && (rType === STRING || lType === STRING) -> DasTypeCategory.REAL
    else -> balanceIntTypes(lType, rType, dbms)
  }
}

private fun balanceIntTypes(lType: DasTypeCategory, rType: DasTypeCategory, dbms: Dbms): DasTypeCategory {
  return when {
    (convertsToInt(lType, dbms) && convertsToInt(rType, dbms)) -> {
      // Two string operands give UNKNOWN except on MySQL. For example, STRING with STRING gives
      // UNKNOWN on Postgres and INTEGER on MySQL, while INTEGER with STRING gives INTEGER on
      // Postgres.
      if (rType === STRING && lType === STRING && !dbms.isMysql()) {
        UNKNOWN
      }
      else {
        DasTypeCategory.INTEGER
      }
    }
    else -> UNKNOWN
  }
}
