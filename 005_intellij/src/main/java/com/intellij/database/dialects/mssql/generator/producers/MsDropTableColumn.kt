/*
 * Drops a column with an alter table statement. During registration it also prepares the column's
 * default constraint under the same root operation, if the column has one.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.dialects.mssql.model.MsTableColumn

class MsDropTableColumn(context: ScriptingContext, element: MsTableColumn) : DropTableColumn<MsTableColumn>(context, element) {
  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    // This runs after the column's own operation has been registered. A null defaultConstraint
    // skips it, and the method still returns the column's operation.
    element.defaultConstraint?.let { generator.prepareElement(it, root) }
    return operation
  }

  override fun produceDrop() {
    newCoding {
      // The column uses nameScr instead of fqName, because alterTable already names the owning
      // table.
      alterTable() + "drop column" + ifExists() + nameScr()
    }
  }
}
