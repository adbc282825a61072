/*
 * Formats one schema as a tab-indented line showing its name and whether it belongs to the
 * affected set.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModSchema

internal class BaseNativeIntrospectorIntrospectSchemasByLevelsClosure4x1(private val affectedSchemas: Set<BasicModSchema>) : (BasicModSchema) -> CharSequence {
  /**
   * For example, a schema named s1 in the set gives a tab followed by "s1 -> yes".
   */
  override fun invoke(s: BasicModSchema): CharSequence =
    "\t${s.name} -> ${if (affectedSchemas.contains(s)) "yes" else "no"}"
}
