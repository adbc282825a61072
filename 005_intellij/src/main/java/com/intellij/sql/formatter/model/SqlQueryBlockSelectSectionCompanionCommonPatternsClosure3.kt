/*
 * Builds a new SqlQueryBlock.SelectElement per call, holding no state between invocations.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionCommonPatternsClosure3 : () -> SqlQueryBlock.SelectElement{
  override fun invoke(): SqlQueryBlock.SelectElement {
    return SqlQueryBlock.SelectElement()
  }
}
