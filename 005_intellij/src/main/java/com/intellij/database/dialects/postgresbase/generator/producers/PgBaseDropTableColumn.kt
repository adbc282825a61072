/*
 * Writes the statement that drops a column, through ALTER TABLE on the column's table.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.model.basic.BasicTableColumn

/**
 * Drops a column from its table.
 */
open class PgBaseDropTableColumn<T : BasicTableColumn>(context: ScriptingContext, element: T) : DropTableColumn<T>(context, element) {
  override fun produceDrop() {
    // For a column c, the statement is the alter table part, drop column, the optional if exists,
    // c, then whatever restrictCascade adds.
    newCoding { alterTable() + "drop column" + pgIfExists() + nameScr() + restrictCascade() }
  }
}
