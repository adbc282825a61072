/*
 * Represents a DELETE statement as an evaluation step whose result is always the factory's unknown
 * value. It records no effect on the memory state.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlDmlInstructionAnchor
import com.intellij.sql.psi.SqlDmlInstruction

/**
 * The instruction takes one argument when the statement has a target expression and none
 * otherwise. eval ignores the argument in both cases.
 */
class SqlDeleteInstruction(val instruction: SqlDmlInstruction) : EvalInstruction(SqlDmlInstructionAnchor.getAnchor(instruction), if (instruction.targetExpression != null) 1 else 0) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    return factory.unknown
  }

  override fun toString(): String = "DELETE"
}
