/*
 * Maps an ObjectPath to its parent property; the path's own name is not used.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.util.ObjectPath

internal object BaseIntrospectorTransformRegularIntrospectionTaskSuperfluousNodesClosure : (ObjectPath) -> Any? {
  override fun invoke(path: ObjectPath): Any? {
    return path.parent
  }
}
