/*
 * Alteration producer for generic-dialect check constraints; everything except comment changes
 * comes from the base check producer.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterCheck
import com.intellij.database.dialects.generic.model.GenericCheck
import com.intellij.database.model.ElementAlteration

internal class GenericAlterCheck(context: ScriptingContext, elements: ElementAlteration<GenericCheck>) :
  AlterCheck<GenericCheck>(context, elements) {
  /**
   * Comment changes go through the shared comment helper with the kind word "constraint", the same
   * word the key and foreign key producers pass.
   */
  override fun produceAlterComment() = commentStatement("constraint")
}
