/*
 * Writes one drop view statement in a new coding block, followed by whatever ifExists and fqName
 * return for this view.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropView
import com.intellij.database.dialects.mssql.model.MsView

class MsDropView(context: ScriptingContext, element: MsView) : DropView<MsView>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop view" + ifExists() + fqName()
    }
  }
}
