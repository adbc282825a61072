package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.sqlite.model.SqliteVirtualTable

/**
 * Creates a virtual table over its module, with the module's arguments as the table holds them.
 */
class SqliteCreateVirtualTable(context: ScriptingContext, element: SqliteVirtualTable) : CreateProducerBase<SqliteVirtualTable>(context, element) {
  override fun produceCreate() {
    newCoding {
      +"create virtual table" + fqName() + "using" + name(element.module?.let { quote(it) }) - "(" - element.arguments.joinToString(", ") - ")"
    }
  }
}
