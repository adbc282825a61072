/*
 * Compares schemas by membership in a fixed set, ranking members 1 and all others 2.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModSchema

// Orders affected schemas before the others
class BaseNativeIntrospectorIntrospectSchemasByLevelsInlinedSortedByClosure(private val affectedSchemas: Set<BasicModSchema>) : Comparator<BasicModSchema> {
  /**
   * A member against a non-member gives compareValues(1, 2), which is negative; two schemas of the
   * same rank compare as 0.
   */
  override fun compare(a: BasicModSchema, b: BasicModSchema): Int =
    compareValues(if (affectedSchemas.contains(a)) 1 else 2, if (affectedSchemas.contains(b)) 1 else 2)
}
