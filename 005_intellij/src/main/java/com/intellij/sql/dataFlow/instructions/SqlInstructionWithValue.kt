package com.intellij.sql.dataFlow.instructions

/**
 * An instruction that produces a value.
 */
interface SqlInstructionWithValue : SqlInstruction {
  /** The value produced; null when it is not modelled. */
  val outputValue: SqlPseudoValue?
}
