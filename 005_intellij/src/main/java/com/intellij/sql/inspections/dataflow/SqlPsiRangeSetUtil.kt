/*
 * Defines the integer value ranges of SQL numeric types as LongRangeSet constants and maps SQL
 * operator tokens to range-set binary operations. Bitwise, shift and modulo tokens are matched per
 * dialect, while plus, minus, divide and multiply are matched by token identity.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeSet
import com.intellij.database.Dbms
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.impl.isBitwiseAnd
import com.intellij.sql.psi.impl.isBitwiseLeftShift
import com.intellij.sql.psi.impl.isBitwiseOr
import com.intellij.sql.psi.impl.isBitwiseRightShift
import com.intellij.sql.psi.impl.isBitwiseXor
import com.intellij.sql.psi.impl.isMod

val BIT_RANGE: LongRangeSet = LongRangeSet.range(0, 1)

val TINYINT_RANGE: LongRangeSet = LongRangeSet.range((-128).toLong(), 127)

val UNSIGNED_TINYINT_RANGE: LongRangeSet = LongRangeSet.range(0, 255)

val SMALLINT_RANGE: LongRangeSet = LongRangeSet.range((-32768).toLong(), 32767)

val UNSIGNED_SMALLINT_RANGE: LongRangeSet = LongRangeSet.range(0, 65535)

val MEDIUMINT_RANGE: LongRangeSet = LongRangeSet.range((-8388608).toLong(), 8388607)

val UNSIGNED_MEDIUMINT_RANGE: LongRangeSet = LongRangeSet.range(0, 16777215)

val INT_RANGE: LongRangeSet = LongRangeSet.range((-2147483648).toLong(), 2147483647)

/**
 * The L suffix is needed because the upper bound exceeds the Int range.
 */
val UNSIGNED_INT_RANGE: LongRangeSet = LongRangeSet.range(0, 4294967295L)

val BIGINT_RANGE: LongRangeSet = LongRangeSet.range(java.lang.Long.MIN_VALUE, java.lang.Long.MAX_VALUE)

/**
 * Gives the unsigned range of a size-bit field, 0 to 2^size - 1; for example, size 8 gives 0..255,
 * and size 0 gives 0..0. At 63 bits or more the bound is capped at Long.MAX_VALUE, since 1L shl 63
 * would be negative.
 */
fun getRangeByBits(size: Int): LongRangeSet {
  return LongRangeSet.range(0, if (size < 63) (1L shl size) - 1 else java.lang.Long.MAX_VALUE)
}

/**
 * Checks run in order and the first match wins; a null or unrecognised token gives null, so the
 * caller gets no range operation.
 */
fun binOpFromToken(token: IElementType?, dbms: Dbms): LongRangeBinOp? =
  when {
    token == null -> null
    token == SqlCommonTokens.SQL_OP_PLUS -> LongRangeBinOp.PLUS
    token == SqlCommonTokens.SQL_OP_MINUS -> LongRangeBinOp.MINUS
    token.isBitwiseAnd(dbms) -> LongRangeBinOp.AND
    token.isBitwiseOr(dbms) -> LongRangeBinOp.OR
    token.isBitwiseXor(dbms) -> LongRangeBinOp.XOR
    token.isMod(dbms) -> LongRangeBinOp.MOD
    token == SqlCommonTokens.SQL_OP_DIV -> LongRangeBinOp.DIV
    token.isBitwiseLeftShift(dbms) -> LongRangeBinOp.SHL
    token.isBitwiseRightShift(dbms) -> LongRangeBinOp.SHR
    token == SqlCommonTokens.SQL_OP_MUL -> LongRangeBinOp.MUL
    else -> null
  }
