/*
 * Keeps the scripting context's current database name in step with a rename. The name flag, or the
 * temporary name flag, is first produced by the base class. Only when renaming is supported for
 * the task version is the tracked name switched to the new one.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.meta.BasicMetaId

open class AlterDatabase<T : BasicDatabase>(context: ScriptingContext, elements: ElementAlteration<out T>)
  : AlterProducerBase<T>(context, elements) {
  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      BasicModNamedElement.NAME, TMP_NAME_FLAG_ID -> {
        super.produceFlag(id, produced)
        if (canAlter(BasicModNamedElement.NAME).get(task.version)) {
          updateContextAfterRename()
        }
      }
      else -> super.produceFlag(id, produced)
    }
  }

  private fun updateContextAfterRename() {
    // Only a rename of the database the context currently points at changes the tracked name.
    if (context.currentDatabaseName != fromName()) return
    context.currentDatabaseName = toName()
  }
}
