/*
 * Drops an SQLite virtual table through the same generateSqliteTable extension as ordinary tables,
 * so both emit an identical drop table statement, while extending DropProducerBase directly.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.sqlite.model.SqliteVirtualTable

class SqliteDropVirtualTable(context: ScriptingContext, element: SqliteVirtualTable) : DropProducerBase<SqliteVirtualTable>(context, element) {
  override fun produceDrop() = generateSqliteTable()
}
