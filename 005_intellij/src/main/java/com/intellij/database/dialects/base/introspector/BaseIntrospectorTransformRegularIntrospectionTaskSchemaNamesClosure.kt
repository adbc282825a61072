/*
 * Maps an ObjectPath to its name property; no other part of the path is read.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.util.ObjectPath

internal object BaseIntrospectorTransformRegularIntrospectionTaskSchemaNamesClosure : (ObjectPath) -> Any? {
  override fun invoke(path: ObjectPath): Any? {
    return path.name
  }
}
