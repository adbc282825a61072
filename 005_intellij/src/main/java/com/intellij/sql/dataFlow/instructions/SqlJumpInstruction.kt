/*
 * Jumps unconditionally to a single label; accept forwards to visitJumpInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlJumpInstruction: SqlInstruction {
  val jumpTo: SqlLabel
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitJumpInstruction(this)
}
