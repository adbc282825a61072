/*
 * Entry points for building DML tasks, plus generic queries over any task. Each factory returns
 * the builder for one task kind, preset with its required arguments. The extension functions read
 * optional capabilities through the DmlTaskWithTable, DmlTaskWithVersion and DmlTaskWithFormatting
 * interfaces. They return null or false when a task lacks that interface. JvmName exposes these
 * functions to Java as static methods of DmlTaskKt.
 */
@file:JvmName("DmlTaskKt")

package com.intellij.database.script.generator.dml

import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.datagrid.mutating.RowMutation
import com.intellij.database.model.DasObject
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project

/**
 * Returns whatever the SelectTask builder's allColumns() call yields, not a bare builder.
 */
fun allColumns(table: DasObject) = SelectTask.Companion.Builder(table).allColumns()

fun deleteRows(table: DasObject) = DeleteRowsTask.Companion.Builder(table)

fun deleteColumn(table: DasObject) = DeleteColumnTask.Companion.Builder(table)

fun insertRows(table: DasObject, mutations: List<RowMutation>) = InsertRowsTask.Companion.Builder(table, mutations)

fun updateRows(table: DasObject, newData: List<ColumnQueryData>, whereClause: List<ColumnQueryData>) =
  UpdateRowTask.Companion.Builder(table, newData, whereClause)

/**
 * includeAllColumns defaults to false when callers omit it.
 */
fun multiInsert(table: DasObject, linesCount: Int, columnsForInsert: List<AutoValueDescriptor>, includeAllColumns: Boolean = false) =
  MultiInsertRowsTask.Companion.Builder(table, linesCount, columnsForInsert, includeAllColumns)

/**
 * This builder takes no constructor arguments, so the table is set through its table() call.
 */
fun selectUsingKeys(table: DasObject) = SelectUsingKeys.Companion.Builder().table(table)

fun whereClause(whereClause: WhereClause) = WhereClauseTask.Companion.Builder(whereClause)

fun orderBy(orderBy: ColumnsOrderBy) = ColumnsOrderByTask.Companion.Builder(orderBy)

fun wrapInSelect(query: String, project: Project) = WrapInSelectTask.Companion.Builder(query, project)

fun queryColumns(columns: QueryColumns) = QueryColumnsTask.Companion.Builder(columns)

fun tableKind(table: DasObject) = TableKindTask.Companion.Builder(table)

/**
 * True only for DeleteRowsTask and UpdateRowTask; inserts, selects and DeleteColumnTask give
 * false.
 */
fun DmlTask<*>.inUpdate(): Boolean {
  return this is DeleteRowsTask || this is UpdateRowTask
}

fun DmlTask<*>.getTable(): DasObject? {
  // Null either when the task lacks DmlTaskWithTable or when its nullable table is null.
  return (this as? DmlTaskWithTable)?.table
}

fun DmlTask<*>.getTableAlias(): String? {
  return (this as? DmlTaskWithTable)?.alias
}

fun DmlTask<*>.getVersion(): Version? {
  return (this as? DmlTaskWithVersion)?.version
}

fun DmlTask<*>.insertNewLines(): Boolean {
  // Falls back to false for tasks without DmlTaskWithFormatting.
  return (this as? DmlTaskWithFormatting)?.insertNewLines ?: false
}
