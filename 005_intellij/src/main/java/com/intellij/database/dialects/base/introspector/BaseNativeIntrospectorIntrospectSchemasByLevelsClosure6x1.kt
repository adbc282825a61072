/*
 * Formats a schema as a tab, its name and a space, then "(current)" only when isCurrent is true.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModSchema

internal object BaseNativeIntrospectorIntrospectSchemasByLevelsClosure6x1 : (BasicModSchema) -> CharSequence {
  override fun invoke(s: BasicModSchema): CharSequence =
    "\t${s.name} ${if (s.isCurrent) "(current)" else ""}"
}
