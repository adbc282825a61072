/*
 * Stateless factory producing a fresh SqlQueryBlock.SelectModifier whenever it is invoked.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionCommonPatternsClosure6 : () -> SqlQueryBlock.SelectModifier{
  override fun invoke(): SqlQueryBlock.SelectModifier {
    return SqlQueryBlock.SelectModifier()
  }
}
