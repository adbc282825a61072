/*
 * Writes one drop synonym statement in a new coding block, then appends whatever ifExists and
 * fqName return for this synonym element.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSynonym
import com.intellij.database.dialects.mssql.model.MsSynonym

class MsDropSynonym(context: ScriptingContext, element: MsSynonym) : DropSynonym<MsSynonym>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop synonym" + ifExists() + fqName()
    }
  }
}
