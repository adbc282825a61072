/*
 * Handles schema alteration. After the base producer emits a rename or a temporary-name flag, it
 * updates the scripting context's current schema name if the dialect can rename at the task
 * version. This keeps later statements in the context pointing at the new name.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.meta.BasicMetaId

open class AlterSchema<T : BasicSchema>(context: ScriptingContext, elements: ElementAlteration<out T>) :
  AlterProducerBase<T>(context, elements) {

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      BasicModNamedElement.NAME, TMP_NAME_FLAG_ID -> {
        super.produceFlag(id, produced)
        // schema rename may change context - notify it
        if (canAlter(BasicModNamedElement.NAME).get(task.version) == true) {
          updateContextAfterRename()
        }
      }
      else -> super.produceFlag(id, produced)
    }
  }

  private fun updateContextAfterRename() {
    // Only the current schema's name is updated; if the context points at another schema, nothing
    // changes.
    if (context.currentSchemaName != fromName()) return
    context.currentSchemaName = toName()
  }
}
