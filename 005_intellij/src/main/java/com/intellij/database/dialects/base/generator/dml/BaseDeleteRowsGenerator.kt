/*
 * Builds a DELETE FROM statement for the task's table in the task's output builder, adding an
 * alias and a WHERE clause only when the task has them.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.script.generator.dml.DeleteRowsTask
import com.intellij.database.util.DdlBuilder

open class BaseDeleteRowsGenerator(
  task: DeleteRowsTask,
  protected val dbms: Dbms
) : DmlGenerator<DdlBuilder, DeleteRowsTask>(task) {

  override fun generate(): DdlBuilder = task.output.apply {
    keyword("DELETE").space().keyword("FROM").space().qualifiedRef(task.table)

    task.alias?.let {
      space().alias(it)
    }
    // Without a where clause, the statement targets every row of the table.
    task.whereClause?.let {
      space()
      generateWhere(dbms, it, this, task, true)
    }
  }
}
