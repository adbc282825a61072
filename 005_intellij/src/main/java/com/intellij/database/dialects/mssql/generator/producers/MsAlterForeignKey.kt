/*
 * Generates SQL Server alter steps for a foreign key. Renames are always reported as supported and
 * are scripted through spRename with "OBJECT". The disabled state is kept out of the ordinary path
 * in three places. produceFlag emits nothing for it, notCausesRecreate stops it from forcing a
 * recreate, and register adds a separate enable/disable operation under the root after the base
 * producer has registered its own work.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterForeignKey
import com.intellij.database.dialects.mssql.generator.MsEnableDisableGenerator
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsCheck
import com.intellij.database.dialects.mssql.model.MsForeignKey
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId

class MsAlterForeignKey(context: ScriptingContext, elements: ElementAlteration<out MsForeignKey>) : AlterForeignKey<MsForeignKey>(context,
                                                                                                                                  elements) {
  override fun hasRename() = true

  override fun produceRename() = spRename("OBJECT")

  override fun produceAlterComment() = msAlterComment()

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) = when (id) {
    // Nothing is emitted here, because register builds this toggle as its own operation.
    MsCheck.DISABLED -> Unit // different operation
    else -> super.produceFlag(id, produced)
  }

  /**
   * super.register runs first, and its result is returned unchanged. The `also` block only appends
   * the enable/disable operation, when flags reports DISABLED.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation) = super.register(generator, root).also {
    if (flags[MsCheck.DISABLED]) {
      MsEnableDisableGenerator(context).makeEnableDisableOperation(to, root)
    }
  }

  /**
   * Answering true means flipping the disabled state alone leaves the key in place.
   */
  override fun notCausesRecreate(it: BasicMetaId) = when (it) {
    MsCheck.DISABLED -> true
    else -> super.notCausesRecreate(it)
  }
}
