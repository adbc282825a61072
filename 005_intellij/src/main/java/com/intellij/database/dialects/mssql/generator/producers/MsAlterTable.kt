/*
 * Alters tables for this dialect by supplying only the rename, built by spRename with "OBJECT",
 * and the comment step through msAlterComment; every other table change comes from AlterTable.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsTable
import com.intellij.database.model.ElementAlteration

class MsAlterTable(context: ScriptingContext, elements: ElementAlteration<out MsTable>) : AlterTable<MsTable>(context, elements) {
  override fun produceRename() = spRename("OBJECT")
  override fun produceAlterComment() = msAlterComment()
}
