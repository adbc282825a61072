/*
 * Determines which alterations an argument producer can script: comment changes are never
 * supported, and renaming is supported only when the meta object declares a NAME property that is
 * not abstract.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

open class AlterArgument<T : BasicArgument>(context: ScriptingContext, elements: ElementAlteration<out T>): AlterProducerBase<T>(context, elements) {
  override fun canAlterComment() = UNSUPPORTED

  /**
   * A missing NAME property and an abstract one both turn the chain into null, so the elvis yields
   * UNSUPPORTED.
   */
  override fun canRename(): VersionedCapability<Boolean> = metaObject.getObjectProperty(BasicModNamedElement.NAME)?.takeIf { !it.isAbstract }?.let {SUPPORTED} ?: UNSUPPORTED
}
