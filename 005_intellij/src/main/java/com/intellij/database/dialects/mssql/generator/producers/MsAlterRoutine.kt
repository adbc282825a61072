/*
 * Scripts changes to a SQL Server routine. register chooses the strategy first: a changed routine
 * type forces a drop and re-create, and otherwise the AlterRoutine registration applies. The
 * methods below supply the rename, comment, definition and argument-check steps that the base
 * class uses.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.alterScript
import com.intellij.database.dialects.base.generator.producers.checkAlterArgumentImpl
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsRoutine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicArgument

class MsAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out MsRoutine>) :
  AlterRoutine<MsRoutine>(context, elements) {

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = when {
    // When the routine type flag is set, the routine is dropped and created again instead of being
    // altered in place.
    flags[MsRoutine.ROUTINE_TYPE] -> registerDropCreate(generator, root)
    else -> super.register(generator, root)
  }

  override fun produceRename() = spRename("OBJECT")

  override fun produceAlterComment() = msAlterComment()

  override fun produceAlterDefinition() = alterScript()

  /**
   * The comparison of old and new arguments is handed to checkAlterArgumentImpl with its flag set
   * to false.
   */
  override fun checkAlterArgument(a1: BasicArgument?, a2: BasicArgument?): Boolean = checkAlterArgumentImpl(a1, a2, false)
}
