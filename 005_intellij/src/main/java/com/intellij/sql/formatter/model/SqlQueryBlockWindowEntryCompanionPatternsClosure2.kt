/*
 * Builds a fresh SqlKeyword per call; the singleton itself holds no state.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWindowEntryCompanionPatternsClosure2 : () -> SqlKeyword{
  override fun invoke(): SqlKeyword {
    return SqlKeyword()
  }
}
