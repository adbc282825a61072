/*
 * Writes the column part of a query into the task's output builder and reports a row-id index and
 * a list of column indexes to hide. Column references produce either a star (alias-qualified when
 * an alias is given) or a comma-separated identifier list. CountAll produces COUNT(*). For tables,
 * the helper may append a row-id column, and expression columns follow in either case. Subclasses
 * can override appendColumns to return hidden indexes.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.identifier
import com.intellij.database.dialects.DialectUtils
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.script.generator.dml.ColumnRefs
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.QueryColumnsGenerationResult
import com.intellij.database.script.generator.dml.QueryColumnsTask
import com.intellij.database.util.DdlBuilder
import com.intellij.util.Consumer
import com.intellij.util.containers.ContainerUtil

open class BaseQueryColumnsGenerator(
  task: QueryColumnsTask,
  private val dbms: Dbms,
  protected val helper: BaseDmlHelper
) : DmlGenerator<QueryColumnsGenerationResult, QueryColumnsTask>(task) {

  override fun generate(): QueryColumnsGenerationResult {
    var rowIdx: Int? = null
    var columnsToHide: List<Int> = emptyList()
    when (val columns = task.columns) {
      is ColumnRefs -> {
        val table = task.table
        columnsToHide = appendColumns(task.output, table, columns.columns, task.alias)
        // The row id is appended only for DasTable objects that the helper says have one for this
        // version, and only when the task asks for it.
        if (table is DasTable && helper.hasRowId(table, task.version) && task.appendRowId) {
          helper.appendRowId(task.output, task.alias)
          // -1 is used for the appended row-id column in both the hidden list and rowIdx. It is
          // added to the hidden list only when the helper requests hiding.
          if (helper.hideRowId) columnsToHide = columnsToHide + -1
          rowIdx = -1
        }
      }
      is CountAll -> {
        task.output.keyword("COUNT").symbol("(").symbol("*").symbol(")")
      }
    }
    for (e in task.expressionColumns) {
      helper.appendExpressionColumn(task.output, e)
    }
    return QueryColumnsGenerationResult(task.output, rowIdx, columnsToHide)
  }

  protected open fun appendColumns(builder: DdlBuilder, table: DasObject?, columns: List<ColumnRef>, alias: String?): List<Int> {
    // An empty column list selects everything: alias t gives t.*, and no alias gives a bare *.
    if (columns.isEmpty()) {
      if (alias != null) {
        builder.alias(alias).symbol(".")
      }
      builder.symbol("*")
    } else {
      appendColumnList(alias, builder, columns)
    }
    // The base version never asks to hide any columns.
    return emptyList()
  }

  private fun appendColumnList(alias: String?, builder: DdlBuilder, columns: Iterable<ColumnRef>) {
    DialectUtils.appendCommaSeparated(builder, ContainerUtil.map(columns) { column -> Consumer<DdlBuilder> { b -> b.identifier(alias, column) } })
  }
}
