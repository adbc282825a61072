package com.intellij.sql.formatter.model

/**
 * Producer of [SqlAlterInnerElementBlock] used by the alter instruction patterns
 */
internal object SqlAlterInstructionBlockCompanionPatternsClosure5 : () -> SqlAlterInnerElementBlock {
  /**
   * Each call gives a new inner element block, never a shared one.
   */
  override fun invoke(): SqlAlterInnerElementBlock = SqlAlterInnerElementBlock()
}
