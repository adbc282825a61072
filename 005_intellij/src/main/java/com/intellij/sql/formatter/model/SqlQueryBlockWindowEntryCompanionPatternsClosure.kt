/*
 * Each invocation returns a distinct, newly constructed SqlNameBlock; nothing is cached.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWindowEntryCompanionPatternsClosure : () -> SqlNameBlock{
  override fun invoke(): SqlNameBlock {
    return SqlNameBlock()
  }
}
