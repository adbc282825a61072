package com.intellij.sql.formatter.model

/**
 * Producer of [SqlPhraseBlock] used by the alter instruction patterns
 */
internal object SqlAlterInstructionBlockCompanionPatternsClosure : () -> SqlPhraseBlock {
  /**
   * Each call gives a new block, so patterns never share one instance.
   */
  override fun invoke(): SqlPhraseBlock = SqlPhraseBlock()
}
