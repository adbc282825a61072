/*
 * Stateless factory returning a newly constructed SqlQueryBlock.SelectElement each time it is
 * invoked.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionCommonPatternsClosure2 : () -> SqlQueryBlock.SelectElement{
  override fun invoke(): SqlQueryBlock.SelectElement {
    return SqlQueryBlock.SelectElement()
  }
}
