package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.datagrid.RowSortOrder
import com.intellij.database.script.generator.dml.ColumnsOrderBy
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.DmlTaskWithTable
import com.intellij.database.script.generator.dml.DmlTaskWithVersion
import com.intellij.database.script.generator.dml.OrderBy
import com.intellij.database.script.generator.dml.PlainOrderBy
import com.intellij.database.script.generator.dml.PlainWhereClause
import com.intellij.database.script.generator.dml.PredicatesWhereClause
import com.intellij.database.script.generator.dml.UpdateRowTask
import com.intellij.database.script.generator.dml.ValuesWhereClause
import com.intellij.database.script.generator.dml.WhereClause
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.PredicateOperation
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.util.DdlBuilder

/**
 * Writes a WHERE clause (with its keyword when [withKeyword]): plain text as it is; predicates joined by
 * their operator; value groups each joined by the inner operator and, parenthesized, by the outer one. The
 * clause's processor hears of each column, value and operation as it is written.
 */
fun generateWhere(dbms: Dbms, whereClause: WhereClause, builder: DdlBuilder, task: DmlTask<*>, withKeyword: Boolean) {
  if (withKeyword) builder.keyword("WHERE").space()
  when (whereClause) {
    is PlainWhereClause -> builder.plain(whereClause.filter)
    is PredicatesWhereClause -> producePredicates(whereClause.predicates, whereClause.op, builder, whereClause.processor)
    is ValuesWhereClause -> {
      val groups = whereClause.getPredicates(dbms, (task as? DmlTaskWithTable)?.alias, (task as? DmlTaskWithVersion)?.version, task is UpdateRowTask)
        .filter { it.isNotEmpty() }
      groups.forEachIndexed { i, group ->
        if (i > 0) {
          if (whereClause.newLineBeforeOuterOp) builder.newLine() else builder.space()
          builder.keyword(whereClause.opOuter).space()
        }
        val parenthesized = groups.size > 1 && group.size > 1
        if (parenthesized) builder.symbol("(")
        producePredicates(group, whereClause.opInner, builder, whereClause.processor)
        if (parenthesized) builder.symbol(")")
      }
    }
  }
}

private fun producePredicates(predicates: List<PredicatesHelper.PredicateProducer>,
                              op: String,
                              builder: DdlBuilder,
                              processor: ((ColumnRef, PredicateValue, PredicateOperation) -> Unit)?) {
  predicates.forEachIndexed { i, p ->
    if (i > 0) builder.space().keyword(op).space()
    p.produce(builder)
    if (processor != null) p.columnRefs.forEach { processor(it, p.value, p.operation) }
  }
}

/** Writes an ORDER BY clause (with its keyword when [withKeyword]): plain text as it is, columns each with its direction. */
fun OrderBy.generateOrderBy(builder: DdlBuilder, withKeyword: Boolean) {
  if (withKeyword) builder.keywords("ORDER", "BY").space()
  when (this) {
    is PlainOrderBy -> builder.plain(text)
    is ColumnsOrderBy -> columns.forEachIndexed { i, (name, type) ->
      if (i > 0) builder.symbol(",").space()
      builder.columnRef(name)
      if (type == RowSortOrder.Type.DESC) builder.space().keyword("DESC")
    }
  }
}
