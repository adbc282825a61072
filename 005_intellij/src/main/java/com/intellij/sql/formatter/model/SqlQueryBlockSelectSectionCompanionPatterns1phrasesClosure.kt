/*
 * Stateless factory that constructs a new SqlPhraseBlock on each call.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionPatterns1phrasesClosure : () -> SqlPhraseBlock{
  override fun invoke(): SqlPhraseBlock {
    return SqlPhraseBlock()
  }
}
