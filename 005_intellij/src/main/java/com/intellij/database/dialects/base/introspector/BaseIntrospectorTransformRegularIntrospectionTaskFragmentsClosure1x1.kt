/*
 * Maps an ObjectPath to its name property; nothing else from the path is used.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.util.ObjectPath

internal object BaseIntrospectorTransformRegularIntrospectionTaskFragmentsClosure1x1 : (ObjectPath) -> Any? {
  override fun invoke(path: ObjectPath): Any? {
    return path.name
  }
}
