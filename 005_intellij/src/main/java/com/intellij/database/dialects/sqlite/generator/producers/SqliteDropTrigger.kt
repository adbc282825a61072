/*
 * Emits the statement that drops an SQLite trigger: the keywords, then the optional guard from
 * ifExists, then the name from fqName, all in one new coding block.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTrigger
import com.intellij.database.dialects.sqlite.model.SqliteTrigger

class SqliteDropTrigger(context: ScriptingContext, element: SqliteTrigger) : DropTrigger<SqliteTrigger>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop trigger" + ifExists() + fqName()
    }
  }
}
