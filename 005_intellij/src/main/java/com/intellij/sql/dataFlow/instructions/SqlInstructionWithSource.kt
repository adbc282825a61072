package com.intellij.sql.dataFlow.instructions

import com.intellij.sql.psi.SqlElement

/**
 * An instruction made for an element of the SQL text.
 */
interface SqlInstructionWithSource<out T : SqlElement> : SqlInstruction {
  /** The element; null when the instruction stands for none. */
  val source: T?
}
