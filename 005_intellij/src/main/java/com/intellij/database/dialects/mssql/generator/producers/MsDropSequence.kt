/*
 * Writes one drop sequence statement in a new coding block, followed by the text that ifExists and
 * fqName produce for this sequence element.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSequence
import com.intellij.database.dialects.mssql.model.MsSequence

class MsDropSequence(context: ScriptingContext, element: MsSequence) : DropSequence<MsSequence>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop sequence" + ifExists() + fqName()
    }
  }
}
