/*
 * Produces SQL Server alter steps for index-like elements. Renaming goes through spRename with
 * "INDEX". The disabled toggle is left out of flag output and recreate decisions. register then
 * adds it as an enable/disable operation built from the target state `to`. The class is open, so
 * subclasses inherit this handling unless they override it.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.mssql.generator.MsEnableDisableGenerator
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModToggleable
import com.intellij.database.model.meta.BasicMetaId

open class MsAlterIndex(context: ScriptingContext, elements: ElementAlteration<out MsLikeIndex>) : AlterIndex<MsLikeIndex>(context, elements) {
  override fun hasRename() = true

  override fun produceRename() = spRename("INDEX")

  override fun produceAlterComment() = msAlterComment()

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) = when (id) {
    // Emits nothing; register below adds the toggle separately.
    BasicModToggleable.DISABLED -> Unit // different operation
    else -> super.produceFlag(id, produced)
  }

  /**
   * The base registration happens first, and its return value is passed through. The extra
   * operation hangs off the same root and is made only when flags marks DISABLED.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation) = super.register(generator, root).also {
    if (flags[BasicModToggleable.DISABLED]) {
      val g = MsEnableDisableGenerator(context)
      g.makeEnableDisableOperation(to, root)
    }
  }

  /**
   * True here lets a change in the disabled state alone keep the existing index.
   */
  override fun notCausesRecreate(it: BasicMetaId) = when (it) {
    BasicModToggleable.DISABLED -> true
    else -> super.notCausesRecreate(it)
  }
}
