/*
 * Generates the change of a trigger's source definition. The constructor records a definition flag
 * when source and target text differ, and produceFlag sends that flag to produceAlterDefinition,
 * which dialects override because the base only reports an error. Renaming is reported
 * unsupported.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

open class AlterTrigger<T: BasicTrigger>(context: ScriptingContext, elements: ElementAlteration<out T>): AlterProducerBase<T>(context, elements) {
  init {
    flags.add(DEFINITION_FLAG_ID, checkAlterDefinition())
  }

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    if (id == DEFINITION_FLAG_ID) {
      produceAlterDefinition()
    } else {
      super.produceFlag(id, produced)
    }
  }

  protected open fun produceAlterDefinition() {
    newCoding { error("alter routine definition is not implemented") }
  }

  protected open fun checkAlterDefinition(): Boolean {
    // Both sides must be source-aware; if either is not, no definition change is flagged, whatever
    // their content.
    return element is BasicSourceAware &&
           to is BasicSourceAware &&
           !equalOrMissingContent(element as BasicSourceAware, to as BasicSourceAware)
  }
}
