/*
 * Alteration producer for generic-dialect keys that inherits base key alteration and overrides
 * only comment scripting.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterKey
import com.intellij.database.dialects.generic.model.GenericKey
import com.intellij.database.model.ElementAlteration

internal class GenericAlterKey(context: ScriptingContext, elements: ElementAlteration<GenericKey>) :
  AlterKey<GenericKey>(context, elements) {
  /**
   * Keys are commented under the kind word "constraint", the same as checks and foreign keys.
   */
  override fun produceAlterComment() = commentStatement("constraint")
}
