/*
 * Formats a database as a newline, a tab, "+ " and its name; a database named sales yields "\n\t+
 * sales".
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModMateDatabase

internal object BaseMultiDatabaseIntrospectorIntrospectAutomaticallyLevelByLevelClosure1x1 : (BasicModMateDatabase) -> CharSequence {
  override fun invoke(it: BasicModMateDatabase): CharSequence = "\n\t+ ${it.name}"
}
