/*
 * Builds a new SqlQueryBlock.SelectModifier per call, sharing no instance between callers.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionCommonPatternsClosure7 : () -> SqlQueryBlock.SelectModifier{
  override fun invoke(): SqlQueryBlock.SelectModifier {
    return SqlQueryBlock.SelectModifier()
  }
}
