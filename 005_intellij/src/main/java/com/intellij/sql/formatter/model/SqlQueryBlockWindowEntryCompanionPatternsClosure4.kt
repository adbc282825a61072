/*
 * Each call yields a separate, newly built SqlLongPhraseBlock; no instance is reused.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWindowEntryCompanionPatternsClosure4 : () -> SqlLongPhraseBlock{
  override fun invoke(): SqlLongPhraseBlock {
    return SqlLongPhraseBlock()
  }
}
