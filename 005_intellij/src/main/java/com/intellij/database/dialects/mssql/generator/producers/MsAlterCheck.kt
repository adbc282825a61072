/*
 * Produces alteration scripts for SQL Server check constraints, with rename and comment handled by
 * the dialect helpers. The DISABLED flag bypasses the ordinary flag path. It is reported alterable
 * and not forcing a recreate, and it is skipped in produceFlag. After registration it is emitted
 * as a separate enable/disable operation built from the target state.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterCheck
import com.intellij.database.dialects.mssql.generator.MsEnableDisableGenerator
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsCheck
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

open class MsAlterCheck(context: ScriptingContext, elements: ElementAlteration<out MsCheck>) :
  AlterCheck<MsCheck>(context, elements) {
  override fun hasRename(): Boolean = true
  override fun produceRename() = spRename("OBJECT")
  override fun produceAlterComment() = msAlterComment()
  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    // DISABLED is left out here because register emits it instead.
    if (id != MsCheck.DISABLED) super.produceFlag(id, produced)
  }

  // a changed DISABLED flag is emitted as a separate enable/disable operation
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = super.register(generator, root).also {
    val flags = flags
    // The enable/disable operation is given the target element and root, and it is built only when
    // the DISABLED flag is set.
    if (flags.get(MsCheck.DISABLED)) MsEnableDisableGenerator(context).makeEnableDisableOperation(to, root)
  }

  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> =
    if (prop == MsCheck.DISABLED) SUPPORTED else super.canAlter(prop)

  /**
   * Returning true for DISABLED means that toggling it alone does not force the check to be
   * dropped and recreated.
   */
  override fun notCausesRecreate(id: BasicMetaId) = if (id == MsCheck.DISABLED) true else super.notCausesRecreate(id)
}
