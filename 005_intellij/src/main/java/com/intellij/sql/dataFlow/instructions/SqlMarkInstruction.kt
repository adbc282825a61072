/*
 * Marker instruction bound to a source element; accept forwards to visitMarkInstruction.
 */
package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlElement

interface SqlMarkInstruction : SqlInstructionWithSource<SqlElement> {
  override fun accept(visitor: SqlInstructionVisitor) = visitor.visitMarkInstruction(this)
}
