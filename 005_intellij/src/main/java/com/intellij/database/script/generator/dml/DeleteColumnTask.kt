/*
 * A task describing removal of one grid column from a table, with an optional alias and version.
 * It implements the table and version interfaces, so getTable, getTableAlias and getVersion can
 * read it generically.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class DeleteColumnTask(
  override val table: DasObject,
  override val alias: String?,
  override val version: Version?,
  val column: GridColumn,
  val output: DdlBuilder
) : DmlTask<DdlBuilder>(), DmlTaskWithTable, DmlTaskWithVersion {
  companion object {
    /**
     * Only the table is fixed here. The fluent setters return this same builder, so they chain in
     * any order before build.
     */
    class Builder(private val table: DasObject) {
      private var alias: String? = null
      private var version: Version? = null
      private var column: GridColumn? = null
      fun build(output: DdlBuilder) = DeleteColumnTask(
        table,
        alias,
        version,
        column ?: error("Column are not specified"),
        output)

      fun alias(alias: String?) = this.also { it.alias = alias }

      fun version(version: Version?) = this.also { it.version = version }

      fun column(column: GridColumn?) = this.also { it.column = column }
    }
  }
}
