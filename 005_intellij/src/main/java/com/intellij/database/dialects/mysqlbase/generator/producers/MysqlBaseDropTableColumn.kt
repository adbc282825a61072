/*
 * Builds the drop of a single column as an alteration of the table that holds it.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn

/**
 * Drops a column from its table.
 */
class MysqlBaseDropTableColumn(context: ScriptingContext, element: MysqlBaseTableColumn) : DropTableColumn<MysqlBaseTableColumn>(context, element) {
  override fun produceDrop() {
    // alterTable() opens the statement on the column's table, and nameScr() writes the column's
    // own name, not fqName().
    newCoding { alterTable() + "drop column" + nameScr() }
  }
}
