/*
 * The SQL NULL constant as a data-flow type. Subtype checks, meet and relations are delegated to
 * the SqlDfConstantType base. Joins keep whichever side is the supertype and otherwise widen to
 * TOP, or give null for an exact join. Its negation is NOT_NULL, and asking for another
 * nullability yields unknown(nullability).
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfConstantType
import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

class SqlDfNullConstantType : SqlDfConstantType<Any?>(null), SqlDfPrimitiveType {
  /**
   * isSuperType and meet go straight to the do-methods, skipping the nullability pre-checks of
   * SqlDfPrimitiveType; the super<...> qualifiers pick the base among several inherited
   * declarations.
   */
  override fun isSuperType(other: DfType): Boolean = doIsSuperType(other)

  override fun meet(other: DfType): DfType = doMeet(other)

  override fun fromRelation(relationType: RelationType): DfType = super<SqlDfConstantType>.fromRelation(relationType)

  override fun doIsSuperType(other: DfType): Boolean = super<SqlDfConstantType>.isSuperType(other)

  /**
   * Joining with a subtype, such as BOTTOM or NULL itself, keeps this; joining with a supertype
   * returns that supertype.
   */
  override fun doJoin(other: DfType): DfType = when {
    isSuperType(other) -> this
    other.isSuperType(this) -> other
    else -> DfConstantType.TOP
  }

  override fun doTryJoinExactly(other: DfType): DfType? = when {
    isSuperType(other) -> this
    other.isSuperType(this) -> other
    else -> null
  }

  override fun doMeet(other: DfType): DfType = super<SqlDfConstantType>.meet(other)

  override fun doSetNullability(nullability: SqlDfaNullability): DfType = unknown(nullability)

  override fun tryNegate(): SqlDfType = NOT_NULL

  override fun toString(): String = typePresentation

  override val typePresentation get() = super<SqlDfConstantType>.toString()


}
