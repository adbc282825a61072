/*
 * A task describing deletion of rows from a table, with an optional alias, version and WHERE
 * clause. The builder needs only the table. Its fluent setters return the same builder, and
 * inUpdate() reports true for this task.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class DeleteRowsTask(
  override val table: DasObject,
  override val alias: String?,
  override val version: Version?,
  val whereClause: WhereClause?,
  val output: DdlBuilder
) : DmlTask<DdlBuilder>(), DmlTaskWithTable, DmlTaskWithVersion {
  companion object {
    class Builder(private val table: DasObject) {
      private var alias: String? = null
      private var version: Version? = null
      private var whereClause: WhereClause? = null
      /**
       * Never fails: unset alias, version and whereClause reach the task as null.
       */
      fun build(output: DdlBuilder) = DeleteRowsTask(table, alias, version, whereClause, output)
      fun alias(alias: String?) = this.also { it.alias = alias }
      fun version(version: Version?) = this.also { it.version = version }
      fun whereClause(whereClause: WhereClause?) = this.also { it.whereClause = whereClause }
    }
  }
}
