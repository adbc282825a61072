/*
 * Generates Oracle changes for a single routine between element and to. Renames and routine-kind
 * changes are scripted as drop plus create. Determinism and definition changes are merged into one
 * create-or-replace. Comment changes are unsupported.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId

internal class OraAlterSingleRoutine(context: ScriptingContext, elements: ElementAlteration<out OraSingleRoutine>) : AlterRoutine<OraSingleRoutine>(context, elements) {

  /**
   * A rename or a changed ROUTINE_KIND flag takes registerDropCreate instead of an in-place alter.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation) =
    if (isAnyRename || flags[OraSingleRoutine.ROUTINE_KIND]) registerDropCreate(generator, root) else super.register(generator, root)

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      // Both ids go into produced, so whichever id arrives second is skipped and only one
      // create-or-replace is written for either change.
      OraSingleRoutine.DETERMINISTIC, DEFINITION_FLAG_ID -> {
        produced += OraSingleRoutine.DETERMINISTIC
        produced += DEFINITION_FLAG_ID
        produceAlterDefinition()
      }
      else -> super.produceFlag(id, produced)
    }
  }

  override fun canAlterComment() = UNSUPPORTED

  override fun produceAlterDefinition() = produceCreateOrReplace(true)

  /**
   * The definition counts as changed when either the body check or the signature check reports a
   * difference.
   */
  override fun checkAlterDefinition() = checkAlterBody() || checkAlterSignature()
}
