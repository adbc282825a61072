/*
 * Models a JOIN ... USING for SQL data-flow analysis. eval reads the left and right table values
 * and finds each USING column on both sides through resolveColumns. It then adjusts nullability by
 * join kind and writes the adjusted input types back into the memory state, so later instructions
 * see the narrowed operands. The joined type is wrapped by createTableValue, and any failed lookup
 * yields an unknown value instead.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.inspections.dataflow.SqlDfaColumn
import com.intellij.sql.inspections.dataflow.SqlDfaJoinType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability
import com.intellij.sql.inspections.dataflow.createTableValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlExpressionAnchor
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlUsingClause

/**
 * The operand count is two tables plus one value per USING reference; eval reads only the two
 * tables.
 */
class SqlJoinByUsingInstruction(
  val expression: SqlJoinExpression,
  private val joinType: SqlDfaJoinType,
  private val usingRefs: Int
) : EvalInstruction(SqlExpressionAnchor.getAnchor(expression), 2 + usingRefs) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    val left = arguments[0]
    val right = arguments[1]

    var leftType = state.getDfType(left) as? SqlDfTableType ?: return factory.unknown
    var rightType = state.getDfType(right) as? SqlDfTableType ?: return factory.unknown

    val resolvedColumns = resolveColumns() ?: return factory.unknown

    val leftUsingDfaColumns = resolvedColumns.map {
      // Each resolved pair is tried on this side by its first element, then its second; a column
      // missing on either side aborts the whole eval with unknown through the non-local return out
      // of map.
      leftType.getColumn(it.first) ?: leftType.getColumn(it.second) ?: return factory.unknown
    }
    val leftUsingColumns = leftUsingDfaColumns.map(SqlDfaColumn::element)

    val rightUsingDfaColumns = resolvedColumns.map {
      rightType.getColumn(it.first) ?: rightType.getColumn(it.second) ?: return factory.unknown
    }
    val rightUsingColumns = rightUsingDfaColumns.map(SqlDfaColumn::element)

    // Result columns come from the PSI type of the join expression itself, and the cast assumes it
    // is a table type.
    val dasType = expression.dasType as SqlTableType
    val resultColumns = (0 until dasType.columnCount).map(dasType::getColumnElement)

    val resultType = when (joinType) {
      SqlDfaJoinType.INNER -> {
        // Rows with null in a USING column never match in an inner join, so those columns are
        // NOT_NULL on both inputs afterwards.
        leftType = leftType.setNullability(leftUsingColumns, SqlDfaNullability.NOT_NULL)
        rightType = rightType.setNullability(rightUsingColumns, SqlDfaNullability.NOT_NULL)

        state.setDfType(left, leftType)
        state.setDfType(right, rightType)

        (leftType.join(rightType) as SqlDfTableType).subtract(resultColumns)
      }
      SqlDfaJoinType.LEFT -> {
        // Unmatched left rows are padded with nulls from the right, so every right column becomes
        // NULLABLE.
        rightType = rightType.setNullability(SqlDfaNullability.NULLABLE)
        state.setDfType(right, rightType)
        (leftType.join(rightType) as SqlDfTableType).subtract(resultColumns)
      }
      SqlDfaJoinType.RIGHT -> {
        leftType = leftType.setNullability(SqlDfaNullability.NULLABLE)
        state.setDfType(left, leftType)
        (leftType.join(rightType) as SqlDfTableType).subtract(resultColumns)
      }
      SqlDfaJoinType.FULL -> {
        leftType = leftType.setNullability(SqlDfaNullability.NULLABLE)
        rightType = rightType.setNullability(SqlDfaNullability.NULLABLE)

        state.setDfType(left, leftType)
        state.setDfType(right, rightType)

        val common = (leftType.join(rightType) as SqlDfTableType).subtract(resultColumns)

        // Each merged USING column gets the nullability combined from both sides
        var resultNullability = common
        (0 until usingRefs).forEach {
          val leftCol = leftUsingDfaColumns[it]
          val rightCol = rightUsingDfaColumns[it]
          val newNullability = leftCol.nullability.eval(rightCol.nullability)
          // The merged column is whichever of the two resolved elements appears among the result
          // columns; if neither does, the result is unknown.
          val newCol = resultColumns.firstOrNull { col -> col == leftCol.element || col == rightCol.element } ?: return factory.unknown
          resultNullability = resultNullability.setNullability(newCol, newNullability)
        }
        resultNullability
      }
      else -> throw IllegalStateException()
    }

    return createTableValue(expression, null, factory, state, resultType)
  }

  private fun resolveColumns(): List<Pair<PsiElement, PsiElement>>? {
    val usingClause = PsiTreeUtil.getChildOfType(expression, SqlUsingClause::class.java) ?: return null
    val referenceList = usingClause.referenceList ?: return null
    val references = referenceList.referenceList ?: return null
    return references.map { reference ->
      val resolveResult = reference.multiResolve(true)
      // Each USING name must resolve to exactly two elements; any other count, or a null element,
      // makes the whole list null, and eval then returns unknown.
      if (resolveResult.size != 2) return null

      val left = resolveResult[0].element ?: return null
      val right = resolveResult[1].element ?: return null
      left to right
    }
  }

  /**
   * Renders as, for example, INNER_JOIN_USING a, b; without a USING clause no names are printed.
   */
  override fun toString(): String {
    val usingReferences = PsiTreeUtil.getChildOfType(expression, SqlUsingClause::class.java)?.referenceList?.referenceList ?: listOf()
    return "${joinType}_JOIN_USING ${usingReferences.joinToString(", ") { it.text }}"
  }
}
