/*
 * Stateless factory that constructs a new SqlComma on every invocation.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure4 : () -> SqlComma{
  override fun invoke(): SqlComma {
    return SqlComma()
  }
}
