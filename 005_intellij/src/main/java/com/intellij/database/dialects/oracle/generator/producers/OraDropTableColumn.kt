/*
 * Drops a table column through ALTER TABLE ... DROP COLUMN, appending cascadeConstraints() as the
 * table drop does.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.dialects.oracle.model.OraTableColumn

/**
 * Drops a column from its table.
 */
class OraDropTableColumn(context: ScriptingContext, element: OraTableColumn) : DropTableColumn<OraTableColumn>(context, element) {
  override fun produceDrop() {
    // The column appears by nameScr(), after the alterTable() prefix, rather than by fqName().
    newCoding { alterTable() + "drop column" + nameScr() + cascadeConstraints() }
  }
}
