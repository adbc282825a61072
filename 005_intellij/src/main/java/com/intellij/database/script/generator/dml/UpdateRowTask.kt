package com.intellij.database.script.generator.dml

import com.intellij.database.dataSource.connection.Either
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.datagrid.mutating.RowQueryData
import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder

/**
 * Task that UPDATES a single row in a table.
 *
 * Use `UpdateRowTask.Companion.Builder(table, newData, whereClause).build(builder)` to construct task for execution
 *
 * @param table table
 * @param newData data to be set to the row in the database
 * @param whereClause conditions for row that needs changes applied
 * @param alias special substitution to be set for table
 */
class UpdateRowTask(
  override val table: DasObject,
  val newData: List<ColumnQueryData>,
  val whereClause: List<ColumnQueryData>,
  val builder: DdlBuilder,
  override val alias: String?,
) : DmlTask<Either<String, RowQueryData>>(), DmlTaskWithTable {

  /**
   * Builder lives inside the companion so callers write UpdateRowTask.Companion.Builder(...) as
   * the class comment shows.
   */
  companion object {
    class Builder(
      private val table: DasObject,
      private val newData: List<ColumnQueryData>,
      private val whereClause: List<ColumnQueryData>,
    ) {
      /**
       * Stays null unless alias() is called; a null alias means the table is referred to by its
       * own name.
       */
      private var alias: String? = null

      /**
       * The builder is passed only here, so one Builder can produce several tasks that share the
       * table, data, where clause and alias but write to different outputs.
       */
      fun build(builder: DdlBuilder): UpdateRowTask {
        return UpdateRowTask(table, newData, whereClause, builder, alias)
      }

      /**
       * Adds an alias for table name; Optional
       * NOTE: Some DDL generators may not support (ignore) this option.
       */
      fun alias(v: String?) = apply { alias = v }
    }
  }
}
