/*
 * Produces alteration scripts for SQL Server routine arguments on top of the generic argument
 * alter producer, and adds support for comment changes.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterArgument
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsArgument
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities

class MsAlterArgument(context: ScriptingContext, elements: ElementAlteration<out MsArgument>) :
  AlterArgument<MsArgument>(context, elements) {
  /**
   * Comment changes are declared supported whatever the server version, which lets
   * produceAlterComment be used for them.
   */
  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun produceAlterComment() = msAlterComment()
}
