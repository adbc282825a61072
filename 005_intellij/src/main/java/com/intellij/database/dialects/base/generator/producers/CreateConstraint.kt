/*
 * Base producer for table constraints. It adds a helper that starts an alter-table statement on
 * the constraint's owning table.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicMixinColumniation

@Suppress("UNCHECKED_CAST")
open class CreateConstraint<T : BasicConstraint>(context: ScriptingContext, element: T) : CreateColumniation<T>(context, element) {
  /**
   * Passes the same null second argument that CreateCheck uses when it opens its alter-table.
   */
  protected fun ScriptingContext.NewCodingAdapter.alterTable(): ScriptingContext.NewCodingAdapter = alterTable((element as BasicMixinColumniation).likeTable, null)
}
