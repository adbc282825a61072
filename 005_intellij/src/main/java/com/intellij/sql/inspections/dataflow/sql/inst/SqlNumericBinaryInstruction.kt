/*
 * Handles arithmetic and shift operators between two SQL numeric values. The base binary
 * instruction first balances the operand types through balanceTypes, then calls doAccept with the
 * operands and the result nullability. When the operator is known and both operands are integral,
 * the value is computed by the shared binary-operation factory. Every other case pushes an unknown
 * value with the given nullability.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.BIGINT
import com.intellij.sql.inspections.dataflow.types.INT
import com.intellij.sql.inspections.dataflow.types.SqlDfBigIntType
import com.intellij.sql.inspections.dataflow.types.SqlDfIntegralType
import com.intellij.sql.inspections.dataflow.types.balanceTypes
import com.intellij.sql.inspections.dataflow.types.tryCastToInt
import com.intellij.sql.inspections.dataflow.types.tryCastToIntegral
import com.intellij.sql.inspections.dataflow.types.tryCastToNumeric
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlExpression

/**
 * binOp is null for operators with no range model, and those always produce unknown results.
 */
class SqlNumericBinaryInstruction(private val binOp: LongRangeBinOp?, expression: SqlExpression) : SqlBinaryInstruction(expression) {
  override fun doAccept(
    left: DfaValue,
    right: DfaValue,
    nullability: SqlDfaNullability,
    interpreter: DataFlowInterpreter,
    stateBefore: DfaMemoryState
  ): Array<DfaInstructionState> {
    val factory = interpreter.factory

    // A non-integral operand, for example a decimal, fails the cast and falls through to the
    // unknown result.
    val leftType = stateBefore.getDfType(left) as? SqlDfIntegralType
    val rightType = stateBefore.getDfType(right) as? SqlDfIntegralType

    if (binOp != null && leftType != null && rightType != null) {
      // The result widens to BIGINT if either side is BIGINT; for example, INT + BIGINT yields
      // BIGINT and INT + INT yields INT.
      val resultType = when {
        leftType is SqlDfBigIntType || rightType is SqlDfBigIntType -> BIGINT
        else -> INT
      }
      pushResult(interpreter, stateBefore, factory.binOpFactory.create(left, right, stateBefore, resultType, binOp))
      return nextStates(interpreter, stateBefore)
    }

    // The unknown value keeps the nullability passed in by the base instruction.
    pushResult(interpreter, stateBefore, unknown(nullability))
    return nextStates(interpreter, stateBefore)
  }

  /**
   * Note the parameter order is right then left, and the returned pair follows the same order.
   */
  override fun balanceTypes(right: DfType, left: DfType): Pair<DfType?, DfType?> {
    return when {
      binOp?.isShift == true -> {
        // On MySQL, shift operands are not converted at all.
        if (dialect.dbms.isMysql) {
          null to null
        }
        else {
          // On other dialects the shift amount (right) must be an INT while the shifted value
          // (left) may be any integral type.
          tryCastToInt(right, dialect) to tryCastToIntegral(left, dialect)
        }
      }
      // MySQL division casts both sides to a general numeric type rather than using the shared
      // balancing rule.
      binOp == LongRangeBinOp.DIV && dialect.dbms.isMysql -> {
        tryCastToNumeric(right, dialect) to tryCastToNumeric(left, dialect)
      }
      else -> balanceTypes(right, left, dialect)
    }
  }

  override fun toString(): String = if (binOp == null) "UNKNOWN_NUMERIC_OP" else "NUMERIC_OP $binOp"
}
