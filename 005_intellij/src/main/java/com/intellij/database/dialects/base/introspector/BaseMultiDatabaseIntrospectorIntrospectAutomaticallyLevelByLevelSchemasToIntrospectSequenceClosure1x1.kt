/*
 * Namespace filter that delegates entirely to the captured introspector's inIntrospectionScope:
 * true keeps the namespace, false drops it, and it adds no checks.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class BaseMultiDatabaseIntrospectorIntrospectAutomaticallyLevelByLevelSchemasToIntrospectSequenceClosure1x1(
  private val introspector: BaseMultiDatabaseIntrospector<*>
) : (BasicNamespace) -> Boolean {
  override fun invoke(p0: BasicNamespace): Boolean {
    return introspector.inIntrospectionScope(p0)
  }
}
