/*
 * Limits alteration of columns inside SQL Server table types. Renaming is refused outright, and
 * `canAlter` rejects changes to type, identity, default expression and default constraint,
 * computed state, nullability and collation. That leaves comment changes and whatever the base
 * class still allows.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsTableTypeColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

internal class MsAlterTableTypeColumn(context: ScriptingContext, elements: ElementAlteration<out MsTableTypeColumn>) :
  AlterProducerBase<MsTableTypeColumn>(context, elements) {

  /**
   * Rename is reported unsupported, so renaming a table-type column is not scripted as an in-place
   * change.
   */
  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceAlterComment() = msAlterComment()

  /**
   * Each listed property returns UNSUPPORTED; any other id falls back to the base decision.
   */
  override fun canAlter(prop: BasicMetaId) =
    when (prop) {
      MsTableTypeColumn.STORED_TYPE -> UNSUPPORTED
      MsTableTypeColumn.SEQUENCE_IDENTITY -> UNSUPPORTED
      MsTableTypeColumn.DEFAULT_EXPRESSION, MsTableTypeColumn.DEFAULT_CONSTRAINT_REF -> UNSUPPORTED
      MsTableTypeColumn.COMPUTED -> UNSUPPORTED
      MsTableTypeColumn.NOT_NULL -> UNSUPPORTED
      MsTableTypeColumn.COLLATION_REF -> UNSUPPORTED
      else -> super.canAlter(prop)
    }

}
