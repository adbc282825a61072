/*
 * Writes the generic drop statement for a database, naming it with its own name.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropDatabase
import com.intellij.database.dialects.generic.model.GenericDatabase

class GenericDropDatabase(context: ScriptingContext, element: GenericDatabase) : DropDatabase<GenericDatabase>(context, element) {
  override fun produceDrop() {
    // Uses nameScr() rather than fqName(), so nothing qualifies the database name.
    newCoding { +"drop database" + nameScr() }
  }
}
