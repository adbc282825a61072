/*
 * Base for special operations that yield a value; accept forwards to visitSpecialOpInstruction
 * unless a subtype overrides it.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlSpecialOpInstruction: SqlInstructionWithValue, SqlSimpleFlowInstruction {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitSpecialOpInstruction(this)
}
