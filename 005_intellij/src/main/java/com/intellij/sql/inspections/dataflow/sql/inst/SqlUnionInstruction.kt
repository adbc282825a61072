/*
 * Models a set operation between two table values in the SQL dataflow analysis. eval pops both
 * operands and gives up with an unknown value when either is not a table type or the column counts
 * differ. Otherwise it builds a table whose column nullabilities are merged position by position.
 * The column elements of the result come from the left operand.
 */
package com.intellij.sql.inspections.dataflow.sql.inst

import com.intellij.codeInspection.dataFlow.lang.ir.EvalInstruction
import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState
import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.inspections.dataflow.SqlDfaUnionType
import com.intellij.sql.inspections.dataflow.createTableValue
import com.intellij.sql.inspections.dataflow.sql.anchor.SqlDfaAnchor
import com.intellij.sql.inspections.dataflow.types.SqlDfTableType

class SqlUnionInstruction(val anchor: SqlDfaAnchor, private val unionType: SqlDfaUnionType) : EvalInstruction(anchor, 2) {
  override fun eval(factory: DfaValueFactory, state: DfaMemoryState, vararg arguments: DfaValue): DfaValue {
    val first = state.getDfType(arguments[0]) as? SqlDfTableType ?: return factory.unknown
    val second = state.getDfType(arguments[1]) as? SqlDfTableType ?: return factory.unknown
    val firstColumns = first.columns
    val secondColumns = second.columns
    if (firstColumns.size != secondColumns.size) return factory.unknown

    // Each result column may be null if the column on either side may be null
    var resultType = first
    // Columns are paired by index, so the third column of each side merges into the result column
    // keyed by the first table's third element.
    repeat(firstColumns.size) {
      val firstColumn = firstColumns[it]
      val secondColumn = secondColumns[it]
      resultType = resultType.setNullability(firstColumn.element, firstColumn.nullability.unite(secondColumn.nullability))
    }
    return createTableValue(anchor.element, null, factory, state, resultType)
  }

  /**
   * eval does not read unionType; it only shapes this text.
   */
  override fun toString() = when (unionType) {
    SqlDfaUnionType.UNION_DISTINCT -> "UNION_DISTINCT"
    SqlDfaUnionType.UNION_ALL -> "UNION_ALL"
    SqlDfaUnionType.EXCEPT -> "EXCEPT"
    SqlDfaUnionType.INTERSECT -> "INTERSECT"
  }
}
