/*
 * Produces SQL Server trigger alterations. Renames are scripted with `spRename`, comments use the
 * shared SQL Server helper, and a changed definition is emitted through the generic `alterScript`.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.base.generator.producers.alterScript
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsTrigger
import com.intellij.database.model.ElementAlteration

internal class MsAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out MsTrigger>) : AlterTrigger<MsTrigger>(context, elements) {

  /**
   * Renaming is declared supported, which enables `produceRename` for triggers.
   */
  override fun canRename() = SUPPORTED

  override fun produceRename() {
    // Triggers are renamed with the OBJECT object type.
    spRename("OBJECT")
  }

  override fun produceAlterComment() = msAlterComment()

  /**
   * A changed trigger body is scripted through the shared alter-script helper.
   */
  override fun produceAlterDefinition() = alterScript()

}
