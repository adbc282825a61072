/*
 * Exit instruction with no data of its own; accept forwards to visitExitInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlExitInstruction : SqlInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitExitInstruction(this)
}
