/*
 * Compares schemas by isCurrent in descending order.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModSchema

// Orders current schemas before the others
class BaseNativeIntrospectorFilterAndSortSchemasToIntrospectInlinedSortedByDescendingClosure : Comparator<BasicModSchema> {
  /**
   * With a current and b not, compareValues(false, true) is negative, so a sorts first.
   */
  override fun compare(a: BasicModSchema, b: BasicModSchema): Int = compareValues(b.isCurrent, a.isCurrent)
}
