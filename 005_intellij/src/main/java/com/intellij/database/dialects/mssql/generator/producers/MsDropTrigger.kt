/*
 * Writes one drop trigger statement in a new coding block, then appends the text that ifExists and
 * fqName produce for this trigger element.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTrigger
import com.intellij.database.dialects.mssql.model.MsTrigger

class MsDropTrigger(context: ScriptingContext, element: MsTrigger) : DropTrigger<MsTrigger>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop trigger" + ifExists() + fqName()
    }
  }
}
