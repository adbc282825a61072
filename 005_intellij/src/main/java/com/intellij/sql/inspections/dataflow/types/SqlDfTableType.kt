/*
 * Describes a table-shaped data-flow value as a list of columns plus a cardinality, with
 * nullability derived from those columns. Implementers supply setCardinality, the column-list
 * setNullability, add and subtract, and the default members build on them. Lattice ordering
 * compares column sets and cardinality. Join and exact join merge column lists through add and
 * then reset cardinality to UNKNOWN.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.psi.PsiElement
import com.intellij.sql.inspections.dataflow.SqlDfaCardinality
import com.intellij.sql.inspections.dataflow.SqlDfaColumn
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

interface SqlDfTableType : SqlDfType {
  val columns : List<SqlDfaColumn>
  /**
   * When every column has the same nullability, that value is reported, and mixed values give
   * UNKNOWN. An empty column list has zero distinct values, so it also gives UNKNOWN and never
   * reaches first().
   */
  override val nullability: SqlDfaNullability get() {
    val nullabilities = columns.map { it.nullability }
    return if (nullabilities.distinct().size == 1) columns.first().nullability else SqlDfaNullability.UNKNOWN
  }
  val cardinality: SqlDfaCardinality
  fun setCardinality(cardinality: SqlDfaCardinality) : SqlDfTableType
  fun dropCardinality() : SqlDfTableType {
    return setCardinality(SqlDfaCardinality.UNKNOWN)
  }

  override fun setNullability(nullability : SqlDfaNullability): SqlDfTableType {
    val columns = columns.map { it.element }
    return setNullability(columns, nullability)
  }
  fun setNullability(columns : List<PsiElement>, nullability: SqlDfaNullability): SqlDfTableType
  fun setNullability(column : PsiElement, nullability: SqlDfaNullability): SqlDfTableType = setNullability(listOf(column), nullability)
  fun add(other : SqlDfTableType): SqlDfTableType
  fun empty(): SqlDfTableType = setCardinality(SqlDfaCardinality.EMPTY)
  fun subtract(elements : List<PsiElement>) : SqlDfTableType
  fun getColumn(element : PsiElement) = columns.firstOrNull { it.element == element }
  /**
   * Exactly one column counts as an array.
   */
  val isArray get() = columns.size == 1

  override fun isSuperType(other: DfType): Boolean {
    if (other == BOTTOM) return true
    if (other !is SqlDfTableType) return false
    // Containment needs every column of other to appear in this and this cardinality to be a super
    // of other's.
    return this.columns.containsAll(other.columns) && this.cardinality.isSuper(other.cardinality)
  }

  override fun join(other: DfType): DfType {
    if (other == BOTTOM) return this
    if (other !is SqlDfTableType) return TOP
    return this.add(other).dropCardinality()
  }

  override fun tryJoinExactly(other: DfType): DfType? {
    if (other == BOTTOM) return this
    if (other == TOP) return other
    if (other !is SqlDfTableType) return null
    return this.add(other).dropCardinality()
  }

  override fun meet(other: DfType): DfType {
    if (other == TOP) return this
    if (other !is SqlDfTableType) return BOTTOM
    // Meet keeps only the columns both sides share and intersects their cardinalities.
    return tableType(this.columns.intersect(other.columns).toList(), this.cardinality.intersect(other.cardinality))
  }
}
