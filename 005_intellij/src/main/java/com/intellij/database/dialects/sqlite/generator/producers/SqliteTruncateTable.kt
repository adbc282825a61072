/*
 * SQLite has no truncate statement, so truncation is produced as a delete through the inherited
 * produceDelete, and canGroup reports that these truncations are not grouped.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.TruncateTable
import com.intellij.database.dialects.sqlite.model.SqliteTable

class SqliteTruncateTable(context: ScriptingContext, element: SqliteTable) : TruncateTable<SqliteTable>(context, element) {
  override fun produceTruncation() = produceDelete()
  override fun canGroup() = false
}
