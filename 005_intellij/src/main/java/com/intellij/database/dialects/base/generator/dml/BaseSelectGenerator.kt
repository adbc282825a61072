/*
 * Builds a SELECT statement into the task's output builder and returns it with the row-id column
 * index and the columns to hide. When the query is limited, limit text is added at three points:
 * before SELECT, right after SELECT and after ORDER BY. Each point is passed the helper's chosen
 * LimitPlace. Column rendering goes to the helper, and its result supplies the returned metadata.
 * Subclasses can turn limits off or change how the trailing limit text is written.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.LimitPlace
import com.intellij.database.model.DasObject
import com.intellij.database.script.generator.dml.QueryColumnsGenerationResult
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.queryColumns
import com.intellij.database.script.generator.dml.space
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder

open class BaseSelectGenerator(task: SelectTask, protected val dbms: Dbms, protected val helper: BaseDmlHelper)
  : DmlGenerator<SelectGenerationResult, SelectTask>(task) {

  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table
    val dialect: DatabaseDialectEx = DbImplUtilCore.getDatabaseDialect(dbms)
    // A query counts as limited when the page size is finite or an offset is set, so unlimited
    // size with offset 20 still gets limit text, while limit 100 with offset 0 also does.
    val limited = isLimitSupported() && (!GridUtilCore.isPageSizeUnlimited(task.limit) || task.offset > 0)
    val limitPlace = helper.getPlaceForLimit()
    if (limited) {
      // This call runs before the SELECT keyword, with the final flag true; the call after ORDER
      // BY repeats it with false.
      LimitPlace.BOTH.appendLimit(table, builder, helper, dialect, limitPlace, task.limit, task.offset, true)
    }
    builder.keyword("SELECT").space()
    if (limited) {
      LimitPlace.BEGIN.appendLimit(table, builder, helper, dialect, limitPlace, task.limit, task.offset, true)
    }
    // Without an alias the table is referred to as "t" in both the column list and the FROM
    // clause.
    val alias = task.alias ?: "t"
    val columnsResult = helper.generate(
      queryColumns(task.columns)
        .withExpressions(task.expressionColumns)
        .table(table)
        .version(task.version)
        .alias(alias)
        .appendRowId(task.appendRowId)
        .build(builder)
    ) as QueryColumnsGenerationResult
    // Each clause separator goes through space(insertNewLines), so the clauses go on separate
    // lines only when the task asks for it.
    builder.space(task.insertNewLines)
    helper.appendFromTable(builder, table, alias, task.tableSamplingSize)
    task.whereClause?.let {
      builder.space(task.insertNewLines)
      generateWhere(dbms, it, builder, task, true)
    }
    task.orderBy?.let {
      builder.space(task.insertNewLines)
      it.generateOrderBy(builder, true)
    }
    if (limited) {
      appendLimitAtTheEnd(table, builder, dialect, limitPlace, task.limit, task.offset)
    }
    // The builder is returned as is, with the text appended to it.
    return SelectGenerationResult(builder, columnsResult.rowIdIdx, columnsResult.columnsToHide)
  }

  /**
   * Returning false skips all three limit calls, whatever the task's limit and offset are.
   */
  protected open fun isLimitSupported(): Boolean = true

  /**
   * Writes the trailing limit text, BOTH first and then END, both with the final flag false;
   * override to change this text.
   */
  protected open fun appendLimitAtTheEnd(table: DasObject?,
                                         builder: DdlBuilder,
                                         dialect: DatabaseDialectEx,
                                         limitPlace: LimitPlace,
                                         limit: Int,
                                         offset: Int) {
    LimitPlace.BOTH.appendLimit(table, builder, helper, dialect, limitPlace, limit, offset, false)
    LimitPlace.END.appendLimit(table, builder, helper, dialect, limitPlace, limit, offset, false)
  }
}
