package com.intellij.sql.formatter.model

/**
 * Producer of [SqlComma] used by the alter instruction patterns
 */
internal object SqlAlterInstructionBlockCompanionPatternsClosure6 : () -> SqlComma {
  /**
   * Each call gives a new comma block rather than a shared one.
   */
  override fun invoke(): SqlComma = SqlComma()
}
