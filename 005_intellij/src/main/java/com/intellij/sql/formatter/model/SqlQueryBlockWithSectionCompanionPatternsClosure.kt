/*
 * Stateless factory that builds a new SqlQueryBlock.CTE per invocation.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWithSectionCompanionPatternsClosure : () -> SqlQueryBlock.CTE{
  override fun invoke(): SqlQueryBlock.CTE {
    return SqlQueryBlock.CTE()
  }
}
