/*
 * Builds a new SqlKeyword on each call, sharing no instance between callers.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure3 : () -> SqlKeyword{
  override fun invoke(): SqlKeyword {
    return SqlKeyword()
  }
}
