/*
 * Writes only the task's WHERE clause into its output builder, passing false as the final flag,
 * and returns that same builder.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.script.generator.dml.WhereClauseTask
import com.intellij.database.util.DdlBuilder

class BaseWhereClauseGenerator(task: WhereClauseTask, private val dbms: Dbms) : DmlGenerator<DdlBuilder, WhereClauseTask>(task) {

  override fun generate(): DdlBuilder {
    generateWhere(dbms, task.whereClause, task.output, task, false)
    return task.output
  }
}
