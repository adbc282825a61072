/*
 * Acts as a predicate over table columns. It accepts a column only when its autoIncrement property
 * is non-null.
 */
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn

internal object MysqlBaseObjectBuilderBuildStatementColumnClosure : (MysqlBaseTableColumn) -> Boolean {
  override fun invoke(column: MysqlBaseTableColumn): Boolean {
    return column.autoIncrement != null
  }
}
