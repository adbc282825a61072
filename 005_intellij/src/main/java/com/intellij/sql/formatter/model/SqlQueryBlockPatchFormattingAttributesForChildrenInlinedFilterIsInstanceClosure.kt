/*
 * Tests whether a value is a SqlQueryBlock.InsertSection; a null value yields false.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockPatchFormattingAttributesForChildrenInlinedFilterIsInstanceClosure : (Any?) -> Boolean{
  override fun invoke(it: Any?): Boolean {
    return it is SqlQueryBlock.InsertSection
  }
}
