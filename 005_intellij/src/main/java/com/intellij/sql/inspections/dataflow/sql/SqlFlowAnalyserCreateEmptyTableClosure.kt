/*
 * Supplies the data-flow evaluation with a table value for one table expression, built by
 * createTableValue and marked EMPTY_TABLE. It is an instruction with an operand count of 0.
 */
package com.intellij.sql.inspections.dataflow.sql

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.createTableValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.EMPTY_TABLE
import com.intellij.sql.psi.SqlTableExpression

class SqlFlowAnalyserCreateEmptyTableClosure(
  private val table: SqlTableExpression,
  anchor: SqlExpressionAnchor,
) : EvalInstruction(anchor, 0) {

  /**
   * The arguments are ignored, since none are taken. The result depends only on the table, the
   * factory and the current memory state.
   */
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue =
    createTableValue(
      table,
      null,
      factory,
      state,
      EMPTY_TABLE,
    )

  /**
   * Fixed label used when the instruction is printed.
   */
  override fun toString(): String = "EMPTY_TABLE"
}
