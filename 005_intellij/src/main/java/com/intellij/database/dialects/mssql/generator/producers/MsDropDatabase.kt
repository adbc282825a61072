/*
 * Produces a drop database statement, built on DropDatabase rather than DropProducerBase, with the
 * ifExists() output placed before the qualified name.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropDatabase
import com.intellij.database.dialects.mssql.model.MsDatabase

class MsDropDatabase(context: ScriptingContext, element: MsDatabase) : DropDatabase<MsDatabase>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop database" + ifExists() + fqName()
    }
  }
}
