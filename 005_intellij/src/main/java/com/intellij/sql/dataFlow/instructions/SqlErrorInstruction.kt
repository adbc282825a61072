/*
 * Error instruction with no data of its own; accept forwards to visitErrorInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlErrorInstruction : SqlInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitErrorInstruction(this)
}
