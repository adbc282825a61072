/*
 * Generates the SQLite drop statement for an ordinary table through a shared extension that emits
 * "drop table", an optional existence guard and the qualified name; the virtual-table producer
 * calls the same extension.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.base.generator.producers.DropTable
import com.intellij.database.dialects.sqlite.model.SqliteTable

class SqliteDropTable(context: ScriptingContext, element: SqliteTable) : DropTable<SqliteTable>(context, element) {
  override fun produceDrop() = generateSqliteTable()
}

/**
 * Drops a plain or virtual table: SQLite drops both with the same statement.
 */
internal fun DropProducerBase<*>.generateSqliteTable() {
  newCoding {
    +"drop table" + ifExists() + fqName()
  }
}
