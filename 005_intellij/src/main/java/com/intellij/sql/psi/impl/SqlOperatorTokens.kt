/*
 * Decides what an operator token means for a DBMS by comparing its element type by identity with
 * the shared token and keyword constants, adding a DBMS test where the meaning depends on the
 * database. The XOR, DIV and MOD keywords are looked up by name in the token registry. The
 * composite checks build on the single ones, so changing isEq also changes isBooleanOperation.
 * Java calls these as static methods of SqlOperatorTokens.
 */
@file:JvmName("SqlOperatorTokens")
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.util.SqlTokenRegistry

// What an operator token means in a DBMS: which comparisons, logical, string and bitwise operations it writes.

private fun isKeyword(type: IElementType?, name: String): Boolean = type != null && type === SqlTokenRegistry.findTokenType(name)

/**
 * && binds tighter than ||, so each DBMS test guards only its own token: SQL_OP_EQ matches for any
 * DBMS, while SQL_OP_EQEQ with a PostgreSQL Dbms gives false.
 */
fun isEq(type: IElementType, dbms: Dbms): Boolean =
  type === SqlCommonTokens.SQL_OP_EQ || type === SqlCommonTokens.SQL_OP_EQEQ && dbms.isSqlite ||
  type === SqlCommonTokens.SQL_OP_NULLSAFE_EQ && dbms.isMysql

/**
 * Any of the seven inequality token types matches, for every DBMS.
 */
fun isNotEq(type: IElementType, dbms: Dbms): Boolean =
  type === SqlCommonTokens.SQL_OP_NEQ || type === SqlCommonTokens.SQL_OP_NEQ_WS ||
  type === SqlCommonTokens.SQL_OP_NEQ2 || type === SqlCommonTokens.SQL_OP_NEQ2_WS ||
  type === SqlCommonTokens.SQL_OP_NEQ3 || type === SqlCommonTokens.SQL_OP_NEQ3_WS || type === SqlCommonTokens.SQL_OP_NEQ4

/**
 * The NOT keyword matches always; SQL_OP_NOT2 matches only for MySQL.
 */
fun isLogicalNot(type: IElementType, dbms: Dbms): Boolean =
  type === SqlCommonKeywords.SQL_NOT || type === SqlCommonTokens.SQL_OP_NOT2 && dbms.isMysql

fun isLogicalAnd(type: IElementType): Boolean = type === SqlCommonKeywords.SQL_AND || type === SqlCommonTokens.SQL_OP_LOGICAL_AND

fun isLogicalOr(type: IElementType): Boolean = type === SqlCommonKeywords.SQL_OR || type === SqlCommonTokens.SQL_OP_LOGICAL_OR

/**
 * isKeyword asks the registry for the token named XOR, so this is true only for MySQL and only
 * when the registry returns this very type.
 */
fun isLogicalXor(type: IElementType, dbms: Dbms): Boolean = dbms.isMysql && isKeyword(type, "XOR")

/** `||` joins strings but in MySQL (where it is OR); SQL Server joins them with `+`. */
fun isStringConcat(type: IElementType, dbms: Dbms): Boolean =
  type === SqlCommonTokens.SQL_OP_CONCAT && !dbms.isMysql || type === SqlCommonTokens.SQL_OP_PLUS && dbms.isMicrosoft

/** A comparison or a test whose value is a boolean. */
fun isBooleanOperation(type: IElementType, dbms: Dbms): Boolean =
  isEq(type, dbms) || isNotEq(type, dbms) ||
  type === SqlCommonTokens.SQL_OP_LT || type === SqlCommonTokens.SQL_OP_GT ||
  type === SqlCommonTokens.SQL_OP_LE || type === SqlCommonTokens.SQL_OP_GE ||
  (type === SqlCommonTokens.SQL_OP_NOT_LT || type === SqlCommonTokens.SQL_OP_NOT_GT) && dbms.isMicrosoft ||
  type === SqlCommonKeywords.SQL_IS || type === SqlCommonKeywords.SQL_LIKE || type === SqlCommonKeywords.SQL_IN

/** MySQL's `DIV`. */
fun isIntDiv(type: IElementType, dbms: Dbms): Boolean = dbms.isMysql && isKeyword(type, "DIV")

/**
 * The modulo operator token matches in any DBMS; the MOD keyword matches only in MySQL.
 */
fun isMod(type: IElementType, dbms: Dbms): Boolean = type === SqlCommonTokens.SQL_OP_MODULO || dbms.isMysql && isKeyword(type, "MOD")

/**
 * The extension compiles to a static method with the same parameters as isMod above, so it needs
 * its own JVM name to avoid a clash; the same holds for the other In variants.
 */
@JvmName("isModIn")
fun IElementType.isMod(dbms: Dbms): Boolean = isMod(this, dbms)

fun isBitwiseAnd(type: IElementType, dbms: Dbms): Boolean = type === SqlCommonTokens.SQL_OP_BITWISE_AND

@JvmName("isBitwiseAndIn")
fun IElementType.isBitwiseAnd(dbms: Dbms): Boolean = isBitwiseAnd(this, dbms)

fun isBitwiseOr(type: IElementType, dbms: Dbms): Boolean = type === SqlCommonTokens.SQL_OP_BITWISE_OR

@JvmName("isBitwiseOrIn")
fun IElementType.isBitwiseOr(dbms: Dbms): Boolean = isBitwiseOr(this, dbms)

/** `^`; in PostgreSQL it raises to a power, and `#` is the exclusive or. */
fun isBitwiseXor(type: IElementType, dbms: Dbms): Boolean =
  if (dbms.isPostgres) type === SqlCommonTokens.SQL_HASHMARK else type === SqlCommonTokens.SQL_OP_BITWISE_XOR

@JvmName("isBitwiseXorIn")
fun IElementType.isBitwiseXor(dbms: Dbms): Boolean = isBitwiseXor(this, dbms)

fun IElementType.isBitwiseLeftShift(dbms: Dbms): Boolean = this === SqlCommonTokens.SQL_OP_LEFT_SHIFT

fun IElementType.isBitwiseRightShift(dbms: Dbms): Boolean = this === SqlCommonTokens.SQL_OP_RIGHT_SHIFT

/**
 * XOR follows isBitwiseXor, so for PostgreSQL SQL_HASHMARK counts here and SQL_OP_BITWISE_XOR does
 * not.
 */
fun isBitwiseOperation(type: IElementType, dbms: Dbms): Boolean =
  isBitwiseAnd(type, dbms) || isBitwiseOr(type, dbms) || isBitwiseXor(type, dbms) ||
  type.isBitwiseLeftShift(dbms) || type.isBitwiseRightShift(dbms)

/** Whether the operation (`NOT BETWEEN`) is written with NOT. */
fun isNegateOperation(operation: PsiElement?): Boolean {
  // A composite operation is scanned from its first child; an element without children is checked
  // as itself, and a null operation gives false.
  var e = operation?.firstChild ?: operation
  while (e != null) {
    if (e.elementType === SqlCommonKeywords.SQL_NOT) return true
    // When the start was the element itself, stepping stops after it, so a leaf never walks on to
    // its own siblings.
    e = if (e === operation) null else e.nextSibling
  }
  return false
}

/** The boolean literal UNKNOWN. */
val SqlLiteralExpression.isUnknown: Boolean get() = text.equals("unknown", ignoreCase = true)
