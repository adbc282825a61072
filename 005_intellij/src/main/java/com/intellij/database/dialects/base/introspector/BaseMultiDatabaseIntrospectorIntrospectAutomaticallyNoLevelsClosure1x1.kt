/*
 * Turns a database into one list line: a newline, a tab, a plus sign, a space and the database
 * name.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModMateDatabase

internal object BaseMultiDatabaseIntrospectorIntrospectAutomaticallyNoLevelsClosure1x1 : (BasicModMateDatabase) -> CharSequence {
  override fun invoke(it: BasicModMateDatabase): CharSequence = "\n\t+ ${it.name}"
}
