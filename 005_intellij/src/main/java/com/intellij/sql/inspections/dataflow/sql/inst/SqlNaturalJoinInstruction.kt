/*
 * Models a NATURAL JOIN step in SQL data-flow analysis, taking the left and right table values and
 * producing the joined table value. Result columns are matched by name and type against each
 * input's columns. Columns found on both sides are marked NOT_NULL on the input variables, because
 * rows whose shared columns are NULL cannot compare equal and so cannot appear in the join. The
 * narrowed input types are written back to the memory state before their join builds the result.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue
import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.SqlTableDescriptor
import com.intellij.sql.inspections.dataflow.createTableValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlTableType

/**
 * Consumes two stack arguments, the left and right joined tables in that order.
 */
class SqlNaturalJoinInstruction(val expression: SqlJoinExpression) : EvalInstruction(SqlExpressionAnchor.getAnchor(expression), 2) {

  /**
   * Returns an unknown value when either argument is not a variable or its type is not a table
   * type, since columns cannot be tracked without both.
   */
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue?): DfaValue {
    val left = arguments[0] as? DfaVariableValue ?: return factory.unknown
    val right = arguments[1] as? DfaVariableValue ?: return factory.unknown

    var leftType = state.getDfType(left) as? SqlDfTableType ?: return factory.unknown
    var rightType = state.getDfType(right) as? SqlDfTableType ?: return factory.unknown

    val leftSqlType = (left.descriptor as SqlTableDescriptor).getDasType()
    val rightSqlType = (right.descriptor as SqlTableDescriptor).getDasType()

    // The join expression's own result type drives the loop, so only columns that survive into the
    // result are considered.
    val dasType = expression.dasType as SqlTableType

    val resultColumns = ArrayList<PsiElement>(dasType.columnCount)
    val leftJoinedColumns = mutableListOf<PsiElement>()
    val rightJoinedColumns = mutableListOf<PsiElement>()

    // joined columns - set non-nullable where there are matching columns in both joined types
    for (i in 0..<dasType.columnCount) {
      val columnName = dasType.getColumnName(i)
      val columnType = dasType.getColumnDasType(i)

      // A column counts as shared only if both sides have it with the same name and type; for
      // example, result column id INT with left id INT and right id BIGINT adds nothing to either
      // list.
      val leftColumn = leftSqlType.getCorrespondingColumn(columnName, columnType)
      val rightColumn = rightSqlType.getCorrespondingColumn(columnName, columnType)

      if (leftColumn != null && rightColumn != null) {
        leftJoinedColumns += leftColumn
        rightJoinedColumns += rightColumn
      }

      resultColumns += dasType.getColumnElement(i)
    }

    // Nullability is narrowed on the input variables themselves, so later instructions that read
    // left or right also see the shared columns as non-null.
    leftType = leftType.setNullability(leftJoinedColumns, SqlDfaNullability.NOT_NULL)
    rightType = rightType.setNullability(rightJoinedColumns, SqlDfaNullability.NOT_NULL)
    state.setDfType(left, leftType)
    state.setDfType(right, rightType)

    // The result type is the join of the narrowed inputs, adjusted by subtract against the result
    // column elements before the table value is built.
    val resultType = leftType.join(rightType) as SqlDfTableType
    return createTableValue(expression, factory = factory, state = state, type = resultType.subtract(resultColumns), qualifier = null)
  }

  /**
   * Linear scan that returns the element of the first column equal in both name and DasType, or
   * null when no column matches.
   */
  private fun SqlTableType.getCorrespondingColumn(name: String, type: DasType): PsiElement? {
    for (i in 0..<columnCount) {
      if (getColumnName(i) == name && getColumnDasType(i) == type) return getColumnElement(i)
    }
    return null
  }

  override fun toString(): String = "NATURAL_JOIN"
}
