/*
 * Scripts changes to a SQL Server rule: renames go through spRename with the OBJECT argument,
 * comment changes are written with msAlterComment, and all other alteration handling is inherited
 * from AlterProducerBase.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsRule
import com.intellij.database.model.ElementAlteration

class MsAlterRule(context: ScriptingContext, elements: ElementAlteration<out MsRule>) :
  AlterProducerBase<MsRule>(context, elements) {

  override fun produceRename() = spRename("OBJECT")

  override fun produceAlterComment() = msAlterComment()
}
