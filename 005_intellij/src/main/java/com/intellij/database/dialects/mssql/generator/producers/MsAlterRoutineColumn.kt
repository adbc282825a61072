/*
 * Scripts changes to a column of a SQL Server routine. Renaming, reordering, and changes to stored
 * type or not-null are reported as unsupported. Comment changes are supported and written with
 * msAlterComment, and other properties fall back to AlterProducerBase.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsRoutineColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModTableOrViewColumn
import com.intellij.database.model.meta.BasicMetaId

class MsAlterRoutineColumn(context: ScriptingContext, elements: ElementAlteration<out MsRoutineColumn>) :
  AlterProducerBase<MsRoutineColumn>(context, elements) {

  override fun canRename() = UNSUPPORTED

  override fun canAlterComment() = SUPPORTED

  override fun canAlterOrder() = UNSUPPORTED

  override fun canAlter(prop: BasicMetaId) = when (prop) {
    // Only these two properties are blocked here; any other property keeps whatever the base class
    // allows.
    BasicModTableOrViewColumn.STORED_TYPE, BasicModTableOrViewColumn.NOT_NULL -> UNSUPPORTED
    else -> super.canAlter(prop)
  }

  override fun produceAlterComment() = msAlterComment()
}
