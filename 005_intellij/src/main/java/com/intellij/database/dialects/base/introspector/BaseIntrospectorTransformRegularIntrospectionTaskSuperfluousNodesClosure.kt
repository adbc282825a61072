package com.intellij.database.dialects.base.introspector

import com.intellij.database.util.ObjectPath

/**
 * Returns the parent path, so superfluous nodes are grouped by their container.
 */
internal object BaseIntrospectorTransformRegularIntrospectionTaskSuperfluousNodesClosure : (ObjectPath) -> Any? {
  override fun invoke(receiver0: ObjectPath): Any? {
    return receiver0.parent
  }
}
