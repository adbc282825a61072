/*
 * Base producer for column-like elements in alteration scripts. At construction it flags a
 * position change when ordering is not ignored and the column appears among the table's unsorted
 * columns. Producing that flag calls produceAlterOrder, which by default fails with an error and
 * is open for subclasses. Renaming is marked unsupported. Registration makes the operation require
 * that the preceding column in the target is both modified and existent. The helper extensions
 * call the adapter's alterTable and alterColumn with the element's table and its new or old name.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.IGNORE_ORDER

open class AlterLikeColumn<T : BasicLikeColumn>(context: ScriptingContext, elements: ElementAlteration<out T>)
  : AlterProducerBase<T>(context, elements) {
  init {
    flags.add(BasicModArrangedElement.POSITION, checkAlterOrder())
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      BasicModArrangedElement.POSITION -> produceAlterOrder()
      else -> super.produceFlag(id, produced)
    }
  }

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  protected fun ScriptingContext.NewCodingAdapter.alterTable(): ScriptingContext.NewCodingAdapter = alterTable(element.likeTable, null)

  protected fun ScriptingContext.NewCodingAdapter.alterColumn(): ScriptingContext.NewCodingAdapter = alterColumn(element, toNameScr())

  protected fun ScriptingContext.NewCodingAdapter.alterFromColumn(): ScriptingContext.NewCodingAdapter = alterColumn(element, fromNameScr())

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    val operation = super.register(generator, root) ?: return null
    getPrevColumn(to)?.let { prev ->
      operation.requires(EffectType.Modified.matches(prev))
      operation.requires(EffectType.Existent.matches(prev))
    }
    return operation
  }

  protected open fun produceAlterOrder(): Unit = newCoding { error("column reordering is not supported ${fqFromName()}") }

  private fun checkAlterOrder(): Boolean {
    // With the ignore order option set, a position change is never flagged.
    if (options[IGNORE_ORDER]) return false
    val table = element.likeTable ?: return false
    val cols = getUnsortedColumns(table, to.likeTable, context)
    // A change is reported only when this column is in the list getUnsortedColumns returns for the
    // source table against the target table.
    return element in cols
  }
}
