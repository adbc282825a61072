/*
 * Predicate that accepts only instances of SqlQueryBlock.ValuesSection, for type filtering.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockPatchFormattingAttributesForChildrenInlinedFilterIsInstanceClosure2 : (Any?) -> Boolean {
  override fun invoke(it: Any?): Boolean = it is SqlQueryBlock.ValuesSection
}
