/*
 * Scripts changes to a SQL Server partition scheme: renaming is declared unsupported, comment
 * changes are written through the shared msAlterComment helper, and every other decision is left
 * to AlterProducerBase.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsPartitionScheme
import com.intellij.database.model.ElementAlteration

class MsAlterPartitionScheme(context: ScriptingContext, elements: ElementAlteration<out MsPartitionScheme>) :
  AlterProducerBase<MsPartitionScheme>(context, elements) {

  override fun canRename() = UNSUPPORTED

  override fun produceAlterComment() = msAlterComment()
}
