/*
 * Anchors data-flow results to one DML statement. It is not a data class, so equality falls back
 * to instance identity.
 */
package com.intellij.sql.inspections.dataflow.sql.anchor

import com.intellij.sql.psi.SqlDmlInstruction

class SqlDmlInstructionAnchor(
  override val element: SqlDmlInstruction,
) : SqlDfaAnchor(element) {

  companion object {
    @JvmStatic
    fun getAnchor(instruction: SqlDmlInstruction): SqlDmlInstructionAnchor = SqlDmlInstructionAnchor(element = instruction)
  }
}
