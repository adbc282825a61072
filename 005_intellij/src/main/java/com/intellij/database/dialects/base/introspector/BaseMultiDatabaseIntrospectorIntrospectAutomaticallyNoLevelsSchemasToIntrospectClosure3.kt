/*
 * Namespace predicate that forwards each call to inIntrospectionScope on the captured introspector
 * and returns its Boolean result as is.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class BaseMultiDatabaseIntrospectorIntrospectAutomaticallyNoLevelsSchemasToIntrospectClosure3(
  private val introspector: BaseMultiDatabaseIntrospector<*>
) : (BasicNamespace) -> Boolean {
  override fun invoke(p0: BasicNamespace): Boolean {
    return introspector.inIntrospectionScope(p0)
  }
}
