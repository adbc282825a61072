/*
 * Computes the table value produced by a SELECT list. Each argument is the evaluated value of one
 * select-list expression, matched by position to the clause's expressions. Without a FROM source,
 * the result is a single-row table of those values. Otherwise, the FROM table's value is popped
 * from the state's stack, and each selected item is mapped back to an equal column of that table,
 * keeping that column's known type. The result is built by createTableValue with the FROM table's
 * cardinality.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.sql.inspections.dataflow.SqlDfaCardinality
import com.intellij.sql.inspections.dataflow.SqlDfaColumn
import com.intellij.sql.inspections.dataflow.createTableValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlClauseAnchor
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.inspections.dataflow.types.tableType
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.impl.SqlImplUtil

class SqlSelectInstruction(val clause: SqlSelectClause, val args: Int)
  : EvalInstruction(SqlClauseAnchor.getAnchor(clause), args) {

  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    val queryExpression = clause.parent as SqlQueryExpression
    val expressions = queryExpression.selectClause?.expressions ?: listOf()
    val table = queryExpression.tableExpression
    // A FROM with empty text or an empty stack is handled like no FROM, since there is then no
    // table value to pop.
    if (table == null || table.text == "" || state.isEmptyStack) {
      // No FROM source: a single row made of the selected values
      return createTableValue(queryExpression, null, factory, state,
                                              arguments.indices.map {
                                                SqlDfaColumn(expressions[it], arguments[it].dfType)
                                              }.tableType(SqlDfaCardinality.SINGLE))
    }
    val selectedColumns = arrayListOf<SqlDfaColumn>()
    val rhs = state.pop()
    // If the popped value's type is not a table type, the whole select is unknown.
    val lhs = state.getDfType(rhs) as? SqlDfTableType ?: return factory.unknown
    val fromColumns = lhs.columns
    for (i in arguments.indices) {
      val argument = arguments[i]
      val argumentElement = expressions[i]
      // An alias such as a AS b is stripped for matching, and the alias element is put back on the
      // chosen column afterwards.
      val unaliasedElement = (argumentElement as? SqlAsExpression)?.expression ?: argumentElement
      val argumentType = state.getDfType(argument)
      // An asterisk keeps only those of its columns that equal a FROM column, in the asterisk's
      // order; the others are dropped.
      if (argumentType is SqlDfTableType && SqlImplUtil.isAsteriskRef(unaliasedElement)) {
        selectedColumns.addAll(selectColumns(fromColumns, argumentType.columns))
      }
      else if (argument !is DfaVariableValue) {
        val selectingColumn = SqlDfaColumn(unaliasedElement, argumentType)
        val column = selectColumn(fromColumns, selectingColumn) ?: selectingColumn
        selectedColumns.add(column.changeElement(argumentElement))
      }
      else {
        // A variable's column is keyed by the element its descriptor points to, not by the
        // select-list text.
        val varElement = argument.descriptor.psiElement!!
        val selectingColumn = SqlDfaColumn(varElement, argumentType)
        // For a qualified reference such as t.a, the column is looked up in the qualifier's table
        // type, otherwise among the FROM columns; both fall back to the new column.
        val column = if (unaliasedElement is SqlReferenceExpression && unaliasedElement.qualifierExpression != null) {
          val qualifierType = state.getDfType(argument.qualifier!!) as SqlDfTableType
          qualifierType.getColumn(varElement) ?: selectingColumn
        }
        else {
          selectColumn(fromColumns, selectingColumn) ?: selectingColumn
        }
        // Unlike the non-variable branch, the element is replaced only when the item is aliased.
        val selectedColumn = if (argumentElement is SqlAsExpression) column.changeElement(argumentElement) else column
        selectedColumns.add(selectedColumn)
      }
    }
    return createTableValue(queryExpression, null, factory, state, selectedColumns.tableType(lhs.cardinality))
  }

  override fun toString(): String {
    return "SELECT $args"
  }

  private fun selectColumns(from: List<SqlDfaColumn>, selected: List<SqlDfaColumn>): List<SqlDfaColumn> {
    return selected.mapNotNull { selectColumn(from, it) }
  }

  /**
   * Matching uses SqlDfaColumn equality, and the first equal column wins, so duplicates in the
   * FROM list resolve to the earliest.
   */
  private fun selectColumn(from: List<SqlDfaColumn>, selected: SqlDfaColumn): SqlDfaColumn? {
    return from.firstOrNull { it == selected }
  }
}
