/*
 * Scripts changes to a SQL Server partition function: renaming is declared unsupported, comment
 * changes are written through the shared msAlterComment helper, and every other decision is left
 * to AlterProducerBase.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsPartitionFunction
import com.intellij.database.model.ElementAlteration

class MsAlterPartitionFunction(context: ScriptingContext, elements: ElementAlteration<out MsPartitionFunction>) :
  AlterProducerBase<MsPartitionFunction>(context, elements) {

  override fun canRename() = UNSUPPORTED

  override fun produceAlterComment() = msAlterComment()
}
