/*
 * Decides how a synonym change is scripted. An empty alteration produces nothing. When
 * requireRecreate finds a set flag that cannot be altered in place, the synonym is dropped and
 * created. Otherwise the element's own alter operation is registered.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicSynonym

open class AlterSynonym<T : BasicSynonym>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducerBase<T>(context, elements) {

  /**
   * Returns false here, so a name change forces recreation unless a dialect overrides this.
   */
  protected open fun hasRename(): Boolean = false

  // any set flag other than a comment change (or a rename, when supported) forces drop and create
  protected open fun requireRecreate(): Boolean = data.flags.all().any {
    when (it.id) {
      BasicModNamedElement.NAME, TMP_NAME_FLAG_ID -> !hasRename()
      BasicModNamedElement.COMMENT -> false
      else -> true
    } && it.v
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = when {
    isEmpty() -> null
    requireRecreate() -> registerDropCreate(generator, root)
    else -> registerThis(generator, root)
  }
}
