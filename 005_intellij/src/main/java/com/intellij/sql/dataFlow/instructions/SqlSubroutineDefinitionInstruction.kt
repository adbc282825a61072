/*
 * Declares a subroutine for a source element and holds that subroutine's own flow graph; accept
 * forwards to visitSubroutineDeclarationInstruction.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlElement

interface SqlSubroutineDefinitionInstruction: SqlSimpleFlowInstruction, SqlInstructionWithSource<SqlElement> {
  val flowGraph: SqlFlowGraph

  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitSubroutineDeclarationInstruction(this)
}
