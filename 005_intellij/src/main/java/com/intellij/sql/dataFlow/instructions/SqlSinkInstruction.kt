/*
 * Sink instruction with no data of its own; accept forwards to visitSinkInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlSinkInstruction : SqlInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitSinkInstruction(this)
}
