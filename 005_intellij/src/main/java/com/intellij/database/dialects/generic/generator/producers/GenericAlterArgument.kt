/*
 * Alteration producer for generic-dialect arguments that keeps the base argument alteration logic
 * and only withholds rename support.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterArgument
import com.intellij.database.dialects.generic.model.GenericArgument
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class GenericAlterArgument(context: ScriptingContext, elements: ElementAlteration<GenericArgument>) :
  AlterArgument<GenericArgument>(context, elements) {
  /**
   * The shared UNSUPPORTED capability is returned unconditionally, so argument renames are never
   * reported as possible for this dialect.
   */
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
}
