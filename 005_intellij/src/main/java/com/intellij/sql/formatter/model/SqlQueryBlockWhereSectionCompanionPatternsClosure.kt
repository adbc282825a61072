/*
 * Stateless factory producing a new SqlQueryBlock.PredicateElement whenever it is invoked.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWhereSectionCompanionPatternsClosure : () -> SqlQueryBlock.PredicateElement{
  override fun invoke(): SqlQueryBlock.PredicateElement {
    return SqlQueryBlock.PredicateElement()
  }
}
