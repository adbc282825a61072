/*
 * Base producer for dropping constraints. It gives subclasses an alterTable clause aimed at the
 * constraint's table, which it finds by casting the element to BasicMixinColumniation and reading
 * likeTable.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicMixinColumniation

open class DropConstraint<T : BasicConstraint>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element) {
  protected fun NewCodingAdapter.alterTable() = alterTable((element as BasicMixinColumniation).likeTable, null)
  protected fun alterTable() = sqlClause { alterTable() }
}
