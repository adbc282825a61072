/*
 * Lets SQL Server user-defined table types be altered in only two ways: renaming through
 * `spRename`, and changing the comment through the shared SQL Server comment helper.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsTableType
import com.intellij.database.model.ElementAlteration

internal class MsAlterTableType(context: ScriptingContext, elements: ElementAlteration<out MsTableType>) : AlterProducerBase<MsTableType>(context, elements) {

  override fun produceRename() {
    // Uses the USERDATATYPE object type for the rename, since a table type is renamed as a user
    // data type.
    spRename("USERDATATYPE")
  }

  override fun produceAlterComment() = msAlterComment()

}
