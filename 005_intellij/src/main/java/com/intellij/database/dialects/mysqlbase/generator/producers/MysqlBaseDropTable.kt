/*
 * Builds a standalone drop table statement for one table.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable

/**
 * Drops a table.
 */
class MysqlBaseDropTable(context: ScriptingContext, element: MysqlBaseTable) : DropTable<MysqlBaseTable>(context, element) {
  override fun produceDrop() {
    // One statement: the keyword, then ifExists(), then the name from fqName(), as in the view and
    // trigger drops.
    newCoding { +"drop table" + ifExists() + fqName() }
  }
}
