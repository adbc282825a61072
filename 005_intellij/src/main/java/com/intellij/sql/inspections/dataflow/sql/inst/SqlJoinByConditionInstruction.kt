/*
 * Evaluates a join with an ON condition from three stacked values (left table, right table and
 * condition) into a table value built by createTableValue. If either side is not a table type, the
 * result is unknown. A condition known to be TRUE makes any join a cross join. For outer joins,
 * the side that may be missing gets nullable columns, and that type is also written back into the
 * state for the side's own value.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.SqlDfaJoinType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.createTableValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.FALSE
import com.intellij.sql.inspections.dataflow.types.NULL
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.inspections.dataflow.types.TRUE
import com.intellij.sql.psi.SqlJoinExpression

class SqlJoinByConditionInstruction(val expression: SqlJoinExpression, val joinType: SqlDfaJoinType) : EvalInstruction(SqlExpressionAnchor.getAnchor(expression), 3) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    val left = arguments[0]
    val right = arguments[1]
    // Arguments arrive in push order, so the condition is last and was the top of the stack.
    val condition = arguments[2]

    val rightTable = state.getDfType(right) as? SqlDfTableType ?: return factory.unknown
    val leftTable = state.getDfType(left) as? SqlDfTableType ?: return factory.unknown
    var type = state.getDfType(condition)

    var newType = when {
      // A condition that is always FALSE or NULL matches no rows; a non-outer join then gives an
      // empty table that still has the joined shape.
      (type == FALSE || type == NULL) && joinType != SqlDfaJoinType.LEFT && joinType != SqlDfaJoinType.RIGHT &&
      joinType != SqlDfaJoinType.FULL -> (leftTable.join(rightTable) as SqlDfTableType).empty()
      // TRUE keeps every pair of rows, so even LEFT, RIGHT and FULL joins reduce to the cross join
      // of both sides.
      type == TRUE -> SqlCrossJoinInstruction.crossJoin(leftTable, rightTable)
      else -> {
        // Reached when the condition's value is unknown, and also for outer joins whose condition
        // is FALSE or NULL, since unmatched rows survive there.
        when (joinType) {
          SqlDfaJoinType.INNER -> leftTable.join(rightTable)
          SqlDfaJoinType.LEFT -> {
            val nullableRightTable = rightTable.setNullability(SqlDfaNullability.NULLABLE)
            // Writing the nullable type back to the right input means later reads of that value
            // also see its columns as possibly null.
            state.setDfType(right, nullableRightTable)
            leftTable.join(nullableRightTable)
          }
          SqlDfaJoinType.RIGHT -> {
            val nullableLeftTable = leftTable.setNullability(SqlDfaNullability.NULLABLE)
            state.setDfType(left, nullableLeftTable)
            nullableLeftTable.join(rightTable)
          }
          SqlDfaJoinType.FULL -> {
            val nullableRightTable = rightTable.setNullability(SqlDfaNullability.NULLABLE)
            val nullableLeftTable = leftTable.setNullability(SqlDfaNullability.NULLABLE)
            state.setDfType(right, nullableRightTable)
            // For FULL, both inputs are updated, since either side may be padded with nulls.
            state.setDfType(left, nullableLeftTable)
            nullableLeftTable.join(nullableRightTable)
          }
          else -> throw IllegalStateException()
        }
      }
    }

    // Whichever branch was taken, the result is wrapped as a new table value anchored at the join
    // expression.
    return createTableValue(expression, null, factory, state, newType)
  }

  override fun toString(): String {
    return joinType.toString() + "_JOIN"
  }
}
