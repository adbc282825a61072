/*
 * Returns from a source element, and the returned pseudo value may be null.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlElement

interface SqlReturnInstruction: SqlInstructionWithSource<SqlElement> {
  val returnedValue: SqlPseudoValue?

  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitReturnInstruction(this)
}
