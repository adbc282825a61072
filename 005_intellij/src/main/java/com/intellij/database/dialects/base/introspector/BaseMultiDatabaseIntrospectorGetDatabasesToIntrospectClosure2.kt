/*
 * Scope predicate for namespaces: returns exactly what the captured introspector's
 * inIntrospectionScope returns for the namespace, and holds no other state.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class BaseMultiDatabaseIntrospectorGetDatabasesToIntrospectClosure2(
  private val introspector: BaseMultiDatabaseIntrospector<*>
) : (BasicNamespace) -> Boolean {
  override fun invoke(p0: BasicNamespace): Boolean {
    return introspector.inIntrospectionScope(p0)
  }
}
