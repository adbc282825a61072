/*
 * Lets comments on SQL Server view columns be altered, scripting them with the same helper used
 * for tables, views and triggers.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterViewColumn
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsViewColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities

internal class MsAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out MsViewColumn>) :
  AlterViewColumn<MsViewColumn>(context, elements) {

  /**
   * Overrides the inherited capability so that view-column comment changes are reported as
   * supported and reach `produceAlterComment`.
   */
  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun produceAlterComment() = msAlterComment()
}
