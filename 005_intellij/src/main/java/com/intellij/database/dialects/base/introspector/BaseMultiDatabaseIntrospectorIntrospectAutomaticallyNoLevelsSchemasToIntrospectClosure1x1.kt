/*
 * Filter over namespaces whose result is the captured introspector's inIntrospectionScope verdict
 * for each namespace, with nothing added.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class BaseMultiDatabaseIntrospectorIntrospectAutomaticallyNoLevelsSchemasToIntrospectClosure1x1(
  private val introspector: BaseMultiDatabaseIntrospector<*>
) : (BasicNamespace) -> Boolean {
  override fun invoke(p0: BasicNamespace): Boolean {
    return introspector.inIntrospectionScope(p0)
  }
}
