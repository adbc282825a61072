/*
 * A special operation on two operands that may be null. EQUALS is its only kind, and accept
 * replaces the parent's dispatch with visitSpecialBinaryOpInstruction.
 */
package com.intellij.sql.dataFlow.instructions

interface SqlSpecialBinaryOpInstruction: SqlSpecialOpInstruction {
  val kind: Kind
  val lOperand: SqlPseudoValue?
  val rOperand: SqlPseudoValue?

  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitSpecialBinaryOpInstruction(this)

  enum class Kind {
    EQUALS
  }
}
