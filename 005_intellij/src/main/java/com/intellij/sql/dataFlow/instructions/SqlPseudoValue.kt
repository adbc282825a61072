package com.intellij.sql.dataFlow.instructions

/**
 * A value that flows between instructions: where it comes from, and the instruction that produced it.
 */
interface SqlPseudoValue {
  val name: String
  val source: SqlPseudoValueSource
  val createdAt: SqlInstructionWithValue?
}
