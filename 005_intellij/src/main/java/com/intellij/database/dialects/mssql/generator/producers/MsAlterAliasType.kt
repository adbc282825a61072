/*
 * Produces alteration scripts for SQL Server alias types. It reuses the base alter producer and
 * supplies only the dialect's rename and comment statements.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsAliasType
import com.intellij.database.model.ElementAlteration

class MsAlterAliasType(context: ScriptingContext, elements: ElementAlteration<out MsAliasType>) : AlterProducerBase<MsAliasType>(context, elements){
  /**
   * Renames go through spRename with the USERDATATYPE object class.
   */
  override fun produceRename() = spRename("USERDATATYPE")
  override fun produceAlterComment() = msAlterComment()
}
