/*
 * Gives every instruction kind its own visit method whose default forwards to a more general one,
 * so a subclass overrides only the kinds it handles and lets the rest reach visitInstruction;
 * special binary operations take one extra step through the special-operation method.
 */
package com.intellij.sql.dataFlow.instructions

/**
 * Visits flow-graph instructions; each kind goes to [visitInstruction] unless a visitor handles it.
 */
open class SqlInstructionVisitor {
  /**
   * The end of every default chain; it does nothing, so any kind a subclass leaves alone is
   * skipped unless this method is overridden as a catch-all.
   */
  open fun visitInstruction(instruction: SqlInstruction) {
  }

  /**
   * Each default below forwards unchanged; an override that still wants the catch-all handling
   * must call super or visitInstruction itself.
   */
  open fun visitAssignmentInstruction(instruction: SqlAssignmentInstruction) = visitInstruction(instruction)
  open fun visitCallInstruction(instruction: SqlCallInstruction) = visitInstruction(instruction)
  open fun visitConditionalJumpInstruction(instruction: SqlConditionalJumpInstruction) = visitInstruction(instruction)
  open fun visitCursorInstruction(instruction: SqlCursorInstruction) = visitInstruction(instruction)
  open fun visitEnterSubroutineInstruction(instruction: SqlEnterSubroutineInstruction) = visitInstruction(instruction)
  open fun visitEntryInstruction(instruction: SqlEntryInstruction) = visitInstruction(instruction)
  open fun visitErrorInstruction(instruction: SqlErrorInstruction) = visitInstruction(instruction)
  open fun visitExitInstruction(instruction: SqlExitInstruction) = visitInstruction(instruction)
  open fun visitExpressionInstruction(instruction: SqlExpressionInstruction) = visitInstruction(instruction)
  open fun visitJumpInstruction(instruction: SqlJumpInstruction) = visitInstruction(instruction)
  open fun visitLeaveSubroutineInstruction(instruction: SqlLeaveSubroutineInstruction) = visitInstruction(instruction)
  open fun visitMarkInstruction(instruction: SqlMarkInstruction) = visitInstruction(instruction)
  open fun visitMergeInstruction(instruction: SqlMergeInstruction) = visitInstruction(instruction)
  open fun visitNondeterministicJumpInstruction(instruction: SqlNondeterministicJumpInstruction) = visitInstruction(instruction)
  open fun visitDereferenceInstruction(instruction: SqlReadVariableInstruction) = visitInstruction(instruction)
  open fun visitReturnInstruction(instruction: SqlReturnInstruction) = visitInstruction(instruction)
  open fun visitSinkInstruction(instruction: SqlSinkInstruction) = visitInstruction(instruction)
  open fun visitSpecialOpInstruction(instruction: SqlSpecialOpInstruction) = visitInstruction(instruction)
  /**
   * Goes to visitSpecialOpInstruction rather than straight to visitInstruction, so a visitor that
   * handles special operations also gets the binary ones; overriding this method separates them.
   */
  open fun visitSpecialBinaryOpInstruction(instruction: SqlSpecialBinaryOpInstruction) = visitSpecialOpInstruction(instruction)
  open fun visitSubroutineDeclarationInstruction(instruction: SqlSubroutineDefinitionInstruction) = visitInstruction(instruction)
  open fun visitThrowInstruction(instruction: SqlThrowInstruction) = visitInstruction(instruction)
}
