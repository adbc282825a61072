/*
 * Writes one drop schema statement in a new coding block, then appends whatever ifExists and
 * fqName produce for this schema element.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSchema
import com.intellij.database.dialects.mssql.model.MsSchema

class MsDropSchema(context: ScriptingContext, element: MsSchema) : DropSchema<MsSchema>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop schema" + ifExists() + fqName()
    }
  }
}
