/*
 * Stateless factory returning a newly constructed SqlQueryBlock.WindowEntry on every call.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWindowSectionCompanionPatternsClosure : () -> SqlQueryBlock.WindowEntry{
  override fun invoke(): SqlQueryBlock.WindowEntry {
    return SqlQueryBlock.WindowEntry()
  }
}
