/*
 * Each invocation returns a separate, newly constructed SqlComma; the object holds no state.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionCommonPatternsClosure5 : () -> SqlComma{
  override fun invoke(): SqlComma {
    return SqlComma()
  }
}
