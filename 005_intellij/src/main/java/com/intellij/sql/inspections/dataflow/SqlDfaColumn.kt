/*
 * Immutable pair of a PSI element and the DfType known for one column. Nullability is read from
 * and written into the DfType, and every change returns a new SqlDfaColumn.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.psi.PsiElement
import com.intellij.sql.inspections.dataflow.types.nullability
import com.intellij.sql.inspections.dataflow.types.setNullability

class SqlDfaColumn(
  val element: PsiElement,
  val dfType: DfType
) {
  val nullability: SqlDfaNullability
    get() = dfType.nullability()

  /**
   * Returns this same instance when the element is equal, so unchanged columns keep their
   * identity.
   */
  fun changeElement(element: PsiElement): SqlDfaColumn =
    if (element == this.element) this
    else SqlDfaColumn(element, dfType)

  fun setNullability(nullability: SqlDfaNullability) =
    SqlDfaColumn(element, dfType.setNullability(nullability))

  /**
   * Resets the nullability to UNKNOWN rather than NULLABLE.
   */
  fun dropNullability() = setNullability(SqlDfaNullability.UNKNOWN)

  override fun toString(): String {
    return dfType.toString()
  }

  /**
   * Compares the element and the type, matching hashCode; toString shows only the type.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is SqlDfaColumn) return false
    if (element != other.element) return false
    if (dfType != other.dfType) return false
    return true
  }

  override fun hashCode(): Int {
    var result = element.hashCode()
    result = 31 * result + dfType.hashCode()
    return result
  }
}
