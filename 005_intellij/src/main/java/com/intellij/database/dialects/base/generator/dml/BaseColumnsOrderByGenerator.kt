/*
 * Writes an ORDER BY fragment by delegating to the task's order-by object, which fills the task's
 * output builder, and returns that builder.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.script.generator.dml.ColumnsOrderByTask
import com.intellij.database.util.DdlBuilder

class BaseColumnsOrderByGenerator(
  task: ColumnsOrderByTask,
  protected val dbms: Dbms
) : DmlGenerator<DdlBuilder, ColumnsOrderByTask>(task) {

  override fun generate(): DdlBuilder {
    task.orderBy.generateOrderBy(task.output, false)
    return task.output
  }
}
