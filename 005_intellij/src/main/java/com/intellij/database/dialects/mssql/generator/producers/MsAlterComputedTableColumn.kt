/*
 * Produces alteration scripts for SQL Server computed table columns using the generic table column
 * producer. Comments are altered through the dialect helper, and renaming is turned off.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities

class MsAlterComputedTableColumn(context: ScriptingContext, elements: ElementAlteration<out MsTableColumn>) : AlterTableColumn<MsTableColumn>(context, elements) {
  override fun produceAlterComment() = msAlterComment()
  /**
   * Renaming is reported unsupported whatever the server version, so a changed name is not offered
   * to produceRename here.
   */
  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
}
