/*
 * Models an INSERT statement as an evaluation whose result is always the unknown value.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlDmlInstructionAnchor
import com.intellij.sql.psi.SqlInsertDmlInstruction

/**
 * Consumes args values plus one more when the statement has a target expression. For example, args
 * 2 with a target takes 3 values. This count must match what was pushed, or the stack goes out of
 * step.
 */
class SqlInsertInstruction(val instruction: SqlInsertDmlInstruction, args: Int) : EvalInstruction(SqlDmlInstructionAnchor.getAnchor(instruction), args + (if (instruction.targetExpression != null) 1 else 0)) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    return factory.unknown
  }

  override fun toString(): String {
    return "INSERT"
  }
}
