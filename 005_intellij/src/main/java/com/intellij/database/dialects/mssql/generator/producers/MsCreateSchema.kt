/*
 * Emits a bare create schema statement for the schema's qualified name, and routes comments
 * through the shared MS SQL comment helper.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateSchema
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsSchema

class MsCreateSchema(context: ScriptingContext, element: MsSchema) : CreateSchema<MsSchema>(context, element) {
  override fun produceCreate() {
    // No owner or other options are scripted; only the name is written.
    newCoding {
      +"create schema" + fqName()
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    msAlterComment(exists, comment)
  }
}
