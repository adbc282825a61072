/*
 * Jump with no target fields of its own; accept forwards to visitNondeterministicJumpInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlNondeterministicJumpInstruction : SqlInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitNondeterministicJumpInstruction(this)
}
