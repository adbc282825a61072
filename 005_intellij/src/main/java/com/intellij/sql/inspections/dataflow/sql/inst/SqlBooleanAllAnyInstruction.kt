/*
 * Handles comparisons against ALL or ANY of a set: once the shared binary path has cast the
 * operands and ruled out a NULL result, it pushes a boolean of unknown value with the computed
 * nullability.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.interpreter.DataFlowInterpreter
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.types.unknown
import com.intellij.sql.psi.SqlBinaryExpression

class SqlBooleanAllAnyInstruction(expression: SqlBinaryExpression, val relation: RelationType, val all: Boolean) :
  SqlBooleanBinaryInstruction(expression) {

  /**
   * The operand values are not compared, so the relation and the ALL/ANY choice affect only
   * toString; nullability is the only fact tracked.
   */
  override fun doAccept(left: DfaValue, right: DfaValue, nullability: SqlDfaNullability,
                        interpreter: DataFlowInterpreter,
                        stateBefore: DfaMemoryState): Array<DfaInstructionState?> {
    pushResult(interpreter, stateBefore, unknown(nullability))
    return nextStates(interpreter, stateBefore)
  }

  override fun toString(): String = "BOOLEAN_OP " + relation + if(all) "ALL" else "ANY"
}
