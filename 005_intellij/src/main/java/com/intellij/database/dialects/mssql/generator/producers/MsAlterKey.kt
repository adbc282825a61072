/*
 * Produces SQL Server alter steps for keys, with renames always supported and scripted through
 * spRename using "OBJECT".
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterKey
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsKey
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId

open class MsAlterKey(context: ScriptingContext, elements: ElementAlteration<out MsKey>) : AlterKey<MsKey>(context, elements) {
  override fun hasRename() = true

  override fun produceRename() = spRename("OBJECT")

  override fun produceAlterComment() = msAlterComment()

  /**
   * A change to extended properties never forces recreating the key, whatever the base rule says;
   * every other id defers to it.
   */
  override fun notCausesRecreate(it: BasicMetaId) = it === MsKey.EXTENDED_PROPERTIES || super.notCausesRecreate(it)
}
