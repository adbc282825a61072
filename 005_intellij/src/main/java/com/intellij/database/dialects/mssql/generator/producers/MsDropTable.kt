/*
 * Writes one drop table statement in a new coding block, followed by the text that ifExists and
 * fqName produce for this table.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTable
import com.intellij.database.dialects.mssql.model.MsTable

class MsDropTable(context: ScriptingContext, element: MsTable) : DropTable<MsTable>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop table" + ifExists() + fqName()
    }
  }
}
