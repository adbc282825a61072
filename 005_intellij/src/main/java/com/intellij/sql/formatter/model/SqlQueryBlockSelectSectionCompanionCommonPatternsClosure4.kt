/*
 * Stateless factory that constructs a new SqlComma on every invocation.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionCommonPatternsClosure4 : () -> SqlComma{
  override fun invoke(): SqlComma {
    return SqlComma()
  }
}
