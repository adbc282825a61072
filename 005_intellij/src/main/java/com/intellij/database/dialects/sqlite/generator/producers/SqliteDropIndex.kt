/*
 * Drops an SQLite index by its qualified name, with the exists guard ifExists() adds; SQLite's
 * drop index takes no table name.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.sqlite.model.SqliteIndex

class SqliteDropIndex(context: ScriptingContext, element: SqliteIndex) : DropIndex<SqliteIndex>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop index" + ifExists() + fqName()
    }
  }
}
