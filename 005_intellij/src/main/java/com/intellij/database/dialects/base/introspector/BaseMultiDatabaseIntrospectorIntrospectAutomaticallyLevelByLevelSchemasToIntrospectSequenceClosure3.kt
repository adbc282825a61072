/*
 * Asks the captured introspector whether a namespace lies in introspection scope and returns that
 * answer unchanged, adding no state or checks.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicNamespace

internal class BaseMultiDatabaseIntrospectorIntrospectAutomaticallyLevelByLevelSchemasToIntrospectSequenceClosure3(
  private val introspector: BaseMultiDatabaseIntrospector<*>
) : (BasicNamespace) -> Boolean {
  override fun invoke(p0: BasicNamespace): Boolean {
    return introspector.inIntrospectionScope(p0)
  }
}
