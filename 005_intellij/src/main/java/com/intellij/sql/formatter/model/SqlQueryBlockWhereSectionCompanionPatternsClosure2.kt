/*
 * Stateless factory that constructs a new SqlKeyword on every call.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWhereSectionCompanionPatternsClosure2 : () -> SqlKeyword{
  override fun invoke(): SqlKeyword {
    return SqlKeyword()
  }
}
