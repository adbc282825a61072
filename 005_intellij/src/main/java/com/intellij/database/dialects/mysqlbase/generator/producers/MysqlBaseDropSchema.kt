package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema

/**
 * Drops a schema (a database, in MySQL terms) with everything in it.
 */
class MysqlBaseDropSchema(context: ScriptingContext, element: MysqlBaseSchema) : DropSchema<MysqlBaseSchema>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop schema" + ifExists() + fqName() }
  }
}
