/*
 * Adds a column type change to column alteration. computeFlags sets the STORED_TYPE flag when the
 * source and target dasType values differ, then lets the base class compute its other flags. When
 * that flag is produced, produceFlag sends it to produceAlterType. By default produceAlterType
 * only emits an error, so dialects override it to write real SQL.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMixinTypedElement
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.meta.BasicMetaId

open class AlterLikeColumnWithType<T : BasicLikeColumn>(context: ScriptingContext, elements: ElementAlteration<out T>) :
  AlterLikeColumn<T>(context, elements) {
  override fun computeFlags() {
    flags.add(BasicModTypedElement.STORED_TYPE, checkAlterType())
    super.computeFlags()
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      BasicModTypedElement.STORED_TYPE -> produceAlterType()
      else -> super.produceFlag(id, produced)
    }
  }

  protected open fun produceAlterType() {
    newCoding { error("don't know how to alter type of ${fqFromName()}") }
  }

  protected open fun checkAlterType(): Boolean {
    // Both the source and the target must implement BasicMixinTypedElement, because otherwise
    // these casts throw ClassCastException.
    return !areEqual((element as BasicMixinTypedElement).dasType,
                     (to as BasicMixinTypedElement).dasType, context)
  }
}
