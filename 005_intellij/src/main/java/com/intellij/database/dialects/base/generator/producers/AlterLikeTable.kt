/*
 * Gives table producers two helpers that start an ALTER TABLE statement for the element.
 * alterTable names the table by its target name, and alterFromTable names it by its source name.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicLikeTable

open class AlterLikeTable<T : BasicLikeTable>(context: ScriptingContext, tables: ElementAlteration<out T>) :
  AlterProducerBase<T>(context, tables) {

  protected fun ScriptingContext.NewCodingAdapter.alterTable() = alterTable(element, toNameScr())
  protected fun ScriptingContext.NewCodingAdapter.alterFromTable() = alterTable(element, fromNameScr())
}
