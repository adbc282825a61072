/*
 * Emits the statement that drops an SQLite view: the keywords, the optional guard from ifExists
 * and the qualified name, written in one coding block.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropView
import com.intellij.database.dialects.sqlite.model.SqliteView

class SqliteDropView(context: ScriptingContext, element: SqliteView) : DropView<SqliteView>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop view" + ifExists() + fqName()
    }
  }
}
