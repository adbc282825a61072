/*
 * Detects foreign key changes for alteration scripts. At construction it sets one flag for a
 * changed referenced table or referenced columns. It sets another flag for changed update or
 * delete actions, or changed deferral settings. The matching individual fields return null from
 * per-field comparison, so those differences show up only through the two combined flags.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.meta.BasicMetaField

open class AlterForeignKey<T : BasicForeignKey>(context: ScriptingContext, indices: ElementAlteration<out T>)
  : AlterColumniation<T>(context, indices) {
  init {
    flags.add(FK_REF_FLAG_ID, checkAlterRef())
    flags.add(FK_ACTIONS_FLAG_ID,
              element.onUpdate != to.onUpdate || element.onDelete != to.onDelete ||
              element.isDeferrable != to.isDeferrable || element.isInitiallyDeferred != to.isInitiallyDeferred)
  }

  override fun computeAlterField(f: BasicMetaField<T>): Boolean? = when (f.id) {
    BasicModForeignKey.ON_UPDATE -> null
    BasicModForeignKey.ON_DELETE -> null
    BasicModForeignKey.DEFERRABLE -> null
    BasicModForeignKey.INITIALLY_DEFERRED -> null
    BasicModForeignKey.REF_KEY_REF -> null
    else -> super.computeAlterField(f)
  }

  override fun checkAlterColumns(): Boolean {
    return checkAlterColumnsImpl(element.likeTable?.columns, to.likeTable?.columns, element.colNames, to.colNames) { _, _ -> null }
  }

  /**
   * Reports a change when the referenced table reference differs or, failing that, when the
   * referenced column lists differ.
   */
  private fun checkAlterRef(): Boolean {
    return checkAlterReferenceImpl(element.refTableRefInfo, to.refTableRefInfo, false) ||
           checkAlterColumnsImpl(element.refTable?.columns, to.refTable?.columns, element.refColNames, to.refColNames) { _, _ -> null }
  }
}
