/*
 * Formats a database as a newline and a tab followed by its display name, not its plain name.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicDatabase

internal object BaseMultiDatabaseIntrospectorIntrospectDatabaseSchemasDbsClosure1x1 : (BasicDatabase) -> CharSequence {
  override fun invoke(it: BasicDatabase): CharSequence {
    return "\n\t${it.displayName}"
  }
}
