/*
 * Writes the generic drop statement for a table column as a clause added to the owning table's
 * alter statement.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.dialects.generic.model.GenericTableColumn

class GenericDropTableColumn(context: ScriptingContext, element: GenericTableColumn) : DropTableColumn<GenericTableColumn>(context, element) {
  override fun produceDrop() {
    // Produces the alterTable() prefix, then "drop" and the column's own name, with no "column"
    // keyword in between.
    newCoding { alterTable() + "drop" + nameScr() }
  }
}
