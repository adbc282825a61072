/*
 * Builds a SELECT around the task's query text in the task's builder and returns the builder's
 * statement as the result. The column list, the FROM clause and then the optional WHERE and ORDER
 * BY are appended in that order. Each clause after the column list is preceded by
 * space(insertNewLines). Writing WHERE and ORDER BY is left to generateWhere and generateOrderBy,
 * both called with their keyword.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.data.types.identifier
import com.intellij.database.dialects.DialectUtils
import com.intellij.database.script.generator.dml.ColumnRefs
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask
import com.intellij.database.script.generator.dml.space
import com.intellij.database.util.DdlBuilder
import com.intellij.util.Consumer

/**
 * Wraps a query as the source of a SELECT: `SELECT <columns> FROM (<query>) <alias>`, then the task's WHERE and ORDER BY.
 * The alias is the task's, else "t", as the select generator's.
 */
open class BaseWrapInSelectGenerator(task: WrapInSelectTask, protected val dbms: Dbms)
  : DmlGenerator<WrapInSelectResult, WrapInSelectTask>(task) {

  override fun generate(): WrapInSelectResult {
    val builder = task.builder
    // The same alias qualifies each listed column and names the subquery, so they match: columns a
    // and b with no task alias give SELECT t.a, t.b FROM (q) t.
    val alias = task.alias ?: "t"
    builder.keyword("SELECT").space()
    when (val columns = task.columns) {
      is ColumnRefs ->
        if (columns.columns.isEmpty()) builder.symbol("*")
        else DialectUtils.appendCommaSeparated(builder, columns.columns.map { c -> Consumer<DdlBuilder> { b -> b.identifier(alias, c) } })
      is CountAll -> builder.keyword("COUNT").symbol("(").symbol("*").symbol(")")
    }
    builder.space(task.insertNewLines).keyword("FROM").space().symbol("(").plain(task.query).symbol(")").space().alias(alias)
    task.whereClause?.let {
      builder.space(task.insertNewLines)
      generateWhere(dbms, it, builder, task, true)
    }
    task.orderBy?.let {
      builder.space(task.insertNewLines)
      it.generateOrderBy(builder, true)
    }
    return WrapInSelectResult(builder.statement)
  }
}
