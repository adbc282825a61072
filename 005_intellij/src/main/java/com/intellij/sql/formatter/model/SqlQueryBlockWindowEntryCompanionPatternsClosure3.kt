/*
 * Stateless factory that constructs a new SqlLongPhraseBlock on each invocation.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWindowEntryCompanionPatternsClosure3 : () -> SqlLongPhraseBlock{
  override fun invoke(): SqlLongPhraseBlock {
    return SqlLongPhraseBlock()
  }
}
