/*
 * Alteration producer for generic-dialect sequences that extends the base sequence producer with
 * rename and comment scripting, both under the kind word "sequence".
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.generic.generator.alterRename
import com.intellij.database.dialects.generic.model.GenericSequence
import com.intellij.database.model.ElementAlteration

internal class GenericAlterSequence(context: ScriptingContext, elements: ElementAlteration<GenericSequence>) :
  AlterSequence<GenericSequence>(context, elements) {
  /**
   * Rename delegates to the shared generic rename helper with "sequence" as the object kind.
   */
  override fun produceRename() = alterRename("sequence")
  /**
   * The comment statement is built by the shared helper with the same kind word.
   */
  override fun produceAlterComment() = commentStatement("sequence")
}
