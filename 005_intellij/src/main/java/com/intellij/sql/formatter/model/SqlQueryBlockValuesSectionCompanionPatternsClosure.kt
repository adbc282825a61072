/*
 * Stateless factory that constructs a fresh SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock
 * through its no-argument constructor on each invocation, so callers never share an instance.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockValuesSectionCompanionPatternsClosure : () -> SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock{
  override fun invoke(): SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock {
    return SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock()
  }
}
