/*
 * Entry instruction with no data of its own; accept forwards to visitEntryInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlEntryInstruction : SqlSimpleFlowInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitEntryInstruction(this)
}
