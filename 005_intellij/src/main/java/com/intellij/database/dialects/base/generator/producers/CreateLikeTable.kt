/*
 * Writes a create-table-like statement as a header, then a parenthesized body, then a footer. When
 * shouldProduceChildren is true, the child list and any extra items are written indented in the
 * IN_TABLE locus. The trailing comma is then stripped from the last line. Subclasses supply the
 * header, the list and the children check.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.script.generator.ScriptLocus

abstract class CreateLikeTable<T : BasicLikeTable>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      produceHeader()
      newLine()
      if (shouldProduceChildren()) {
        +"("
        newLine()
        coding(ScriptLocus.IN_TABLE, true) {
          produceElementList()
          generateAdditionalTableItems()
          newLine()
        }
        // The last item leaves a trailing comma before ")", and this removes it.
        builder.removeSuffixFromTheLastLine(',')
        +")"
      }
      newLine()
  
      produceFooter()
    }
  }

  protected abstract fun produceElementList()
  protected abstract fun shouldProduceChildren(): Boolean
  protected abstract fun ScriptingContext.NewCodingAdapter.produceHeader()
  protected open fun generateAdditionalTableItems() = Unit
  protected open fun produceFooter() = Unit
}
