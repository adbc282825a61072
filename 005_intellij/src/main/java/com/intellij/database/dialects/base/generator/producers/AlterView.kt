/*
 * Alters a view: the constructor flags the definition when the compacted queries of source and
 * target differ, and produceFlag sends that flag to produceAlterQuery, which the base only reports
 * as not implemented. On registration the view's column alterations are folded into the view's own
 * operation.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.meta.BasicMetaId

open class AlterView<T : BasicView>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterSourceAware<T>(context, elements) {
  init {
    flags.add(DEFINITION_FLAG_ID, checkQuery())
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    // If the parent registers nothing, the columns are left alone and null is passed on.
    val target = super.register(generator, root) ?: return null
    // column changes of both sides become part of this operation
    element.columns.forEach { c ->
      context.bySource[c]?.let {
        // Source columns are looked up by source and target columns by target, so a column on only
        // one side is still attached; each match marks the operation as provided.
        generator.prepareElement(it, target)
        target.isProvided = true
      }
    }
    to.columns.forEach { c ->
      context.byTarget[c]?.let {
        generator.prepareElement(it, target)
        target.isProvided = true
      }
    }
    return target
  }

  protected open fun checkQuery(): Boolean {
    return !equalOrNull(compactDefinition(element), compactDefinition(to))
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      DEFINITION_FLAG_ID -> produceAlterQuery()
      else -> super.produceFlag(id, produced)
    }
  }

  protected open fun produceAlterQuery() {
    newCoding { error("alter view query is not implemented") }
  }
}
