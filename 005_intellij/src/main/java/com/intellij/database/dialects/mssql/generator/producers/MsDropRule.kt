/*
 * Writes one drop rule statement in a new coding block, followed by the text that ifExists and
 * fqName produce for this rule element.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsRule

class MsDropRule(context: ScriptingContext, element: MsRule) : DropProducerBase<MsRule>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop rule" + ifExists() + fqName()
    }
  }
}
