/*
 * Stateless factory producing a fresh SqlQueryBlock.SelectSeparatedPrefix from its no-argument
 * constructor on every call.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionPatterns2phrasesClosure2 : () -> SqlQueryBlock.SelectSeparatedPrefix{
  override fun invoke(): SqlQueryBlock.SelectSeparatedPrefix {
    return SqlQueryBlock.SelectSeparatedPrefix()
  }
}
