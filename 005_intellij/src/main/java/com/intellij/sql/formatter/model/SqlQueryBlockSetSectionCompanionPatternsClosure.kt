/*
 * Stateless factory that returns a newly constructed SqlPhraseBlock per invocation.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSetSectionCompanionPatternsClosure : () -> SqlPhraseBlock{
  override fun invoke(): SqlPhraseBlock {
    return SqlPhraseBlock()
  }
}
