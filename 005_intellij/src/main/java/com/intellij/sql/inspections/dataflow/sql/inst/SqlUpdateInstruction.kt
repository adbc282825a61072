/*
 * Stands for an UPDATE statement in the dataflow program: it consumes args + 1 stack values and
 * yields an unknown value, so nothing about the updated data is tracked.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlDmlInstructionAnchor
import com.intellij.sql.psi.SqlDmlInstruction

/**
 * The anchor is looked up from the DML statement itself.
 */
class SqlUpdateInstruction(val instruction: SqlDmlInstruction, args: Int) :
  EvalInstruction(SqlDmlInstructionAnchor.getAnchor(instruction), args + 1) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    return factory.unknown
  }

  override fun toString(): String = "UPDATE"
}
