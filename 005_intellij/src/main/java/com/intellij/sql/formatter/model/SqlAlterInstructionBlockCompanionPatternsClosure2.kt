package com.intellij.sql.formatter.model

/**
 * Producer of [SqlSymbol] used by the alter instruction patterns
 */
internal object SqlAlterInstructionBlockCompanionPatternsClosure2 : () -> SqlSymbol {
  /**
   * Each call gives a new symbol block rather than a shared one.
   */
  override fun invoke(): SqlSymbol = SqlSymbol()
}
