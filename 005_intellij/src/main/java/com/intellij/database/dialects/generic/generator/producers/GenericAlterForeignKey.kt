/*
 * Alteration producer for generic-dialect foreign keys; only the comment scripting is overridden,
 * and the rest comes from the base foreign key producer.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterForeignKey
import com.intellij.database.dialects.generic.model.GenericForeignKey
import com.intellij.database.model.ElementAlteration

internal class GenericAlterForeignKey(context: ScriptingContext, elements: ElementAlteration<GenericForeignKey>) :
  AlterForeignKey<GenericForeignKey>(context, elements) {
  /**
   * Foreign keys are commented as "constraint", not as a key-specific kind, matching the check and
   * key producers.
   */
  override fun produceAlterComment() = commentStatement("constraint")
}
