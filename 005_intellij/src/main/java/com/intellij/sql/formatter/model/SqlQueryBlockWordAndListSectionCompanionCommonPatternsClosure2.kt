/*
 * Stateless factory producing a fresh SqlPhraseBlock whenever it is invoked.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure2 : () -> SqlPhraseBlock{
  override fun invoke(): SqlPhraseBlock {
    return SqlPhraseBlock()
  }
}
