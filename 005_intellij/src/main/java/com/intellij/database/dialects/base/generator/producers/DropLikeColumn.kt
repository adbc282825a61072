/*
 * Base producer for dropping column-like elements. It gives subclasses an alterTable clause that
 * targets the owning table, taken from likeTable after casting the element to
 * BasicMixinLikeColumn, with null as the second argument.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMixinLikeColumn

open class DropLikeColumn<T : BasicLikeColumn>(context: ScriptingContext, element: T) : DropProducerBase<T>(context, element) {
  protected fun NewCodingAdapter.alterTable() = alterTable((element as BasicMixinLikeColumn).likeTable, null)
  protected fun alterTable(): NewCodingAdapter = sqlClause { alterTable() }
}
