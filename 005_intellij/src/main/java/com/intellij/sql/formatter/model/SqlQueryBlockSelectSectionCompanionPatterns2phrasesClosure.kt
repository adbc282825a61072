/*
 * Each invocation returns a distinct, newly built SqlPhraseBlock; nothing is cached.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionPatterns2phrasesClosure : () -> SqlPhraseBlock{
  override fun invoke(): SqlPhraseBlock {
    return SqlPhraseBlock()
  }
}
