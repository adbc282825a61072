/*
 * Alteration producer for generic-dialect routines that picks a kind word from the routine's kind
 * and feeds it to both rename and comment scripting.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.generic.generator.alterRename
import com.intellij.database.dialects.generic.model.GenericRoutine
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ElementAlteration

internal class GenericAlterRoutine(context: ScriptingContext, elements: ElementAlteration<GenericRoutine>) : AlterRoutine<GenericRoutine>(context, elements) {
  /**
   * FUNCTION maps to "function" and PROCEDURE to "procedure"; any other value falls back to
   * "routine", so every routine still gets a word.
   */
  private fun kindName() =
    when (element.routineKind) {
      DasRoutine.Kind.FUNCTION -> "function"
      DasRoutine.Kind.PROCEDURE -> "procedure"
      else -> "routine"
    }

  /**
   * Rename and comment share kindName(), so a procedure is both renamed and commented as
   * "procedure".
   */
  override fun produceRename() = alterRename(kindName())

  override fun produceAlterComment() = commentStatement(kindName())
}
