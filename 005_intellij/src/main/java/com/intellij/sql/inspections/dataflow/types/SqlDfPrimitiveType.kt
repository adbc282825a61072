/*
 * Shared lattice logic for nullable SQL primitive types. Each public operation first settles the
 * cases decided by nullability alone (BOTTOM, NULL, NOT_NULL, NULLABLE). It then strips
 * nullability from both sides, applies the implementing type's do-method to the raw types, and
 * puts back a combined nullability. Implementations therefore define do-methods over raw values,
 * plus doSetNullability. Negation and relations are attempted only for values known not null;
 * otherwise they give null or TOP.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

interface SqlDfPrimitiveType : SqlDfType {
  /**
   * Requesting NULL always yields the NULL constant, and an unchanged nullability keeps this;
   * every other request is delegated to doSetNullability.
   */
  override fun setNullability(nullability: SqlDfaNullability): DfType {
    return when (nullability) {
      this.nullability -> this
      SqlDfaNullability.NULL -> NULL
      else -> doSetNullability(nullability)
    }
  }

  override fun isSuperType(other: DfType): Boolean {
    // особые случаи
    if (other == DfType.BOTTOM) return true
    if (other == NULL && isNullable(this)) return true
    if (other == NULL && isNotNull(this)) return false
    if (isNotNull(other) && this == NULL) return false

    // типовая часть
    val thisRaw = dropNullability()
    val otherRaw = dropNullability(other)
    if (thisRaw !is SqlDfPrimitiveType && !thisRaw.isSuperType(otherRaw)) return false
    if (thisRaw is SqlDfPrimitiveType && !thisRaw.doIsSuperType(otherRaw)) return false

    // нулл-часть
    if (isNull(this) && !isNull(other)) return false
    // A nullable type is not treated as a supertype of a value whose nullability is UNKNOWN.
    if (isNullable(this) && nullability(other) == SqlDfaNullability.UNKNOWN) return false

    // The remaining check requires equal nullabilities, or lets a nullable this cover a not-null
    // other with a fitting raw type.
    return this.nullability == nullability(other) || (isNullable(this) && isNotNull(other))
  }

  override fun join(other: DfType): DfType {
    return when {
      this == other -> this
      isSuperType(other) -> this
      other.isSuperType(this) -> other
      // Joining with NULL keeps this raw type and only makes it nullable.
      other == NULL -> setNullable(this)
      other == NOT_NULL && isNotNull(this) -> NOT_NULL
      other == NULLABLE && nullability != SqlDfaNullability.UNKNOWN -> NULLABLE
      else -> {
        val thisRaw = dropNullability()
        val otherRaw = dropNullability(other)
        val joinType = when (thisRaw) {
          is SqlDfPrimitiveType -> thisRaw.doJoin(otherRaw)
          else -> thisRaw.join(otherRaw)
        }
        // The raw join gets the union of both sides' nullabilities.
        setNullability(joinType, nullability.unite(nullability(other)))
      }
    }
  }

  override fun tryJoinExactly(other: DfType): DfType? {
    return when {
      this == other -> this
      isSuperType(other) -> this
      other.isSuperType(this) -> other
      // Unlike join, the exact join with NULL fails unless this already admits null.
      other == NULL -> if (isNullable(this)) this else null
      other == NOT_NULL && isNotNull(this) -> NOT_NULL
      other == NULLABLE && nullability != SqlDfaNullability.UNKNOWN -> NULLABLE
      else -> {
        val thisRaw = dropNullability()
        val otherRaw = dropNullability(other)
        val joinType = when (thisRaw) {
          is SqlDfPrimitiveType -> thisRaw.doTryJoinExactly(otherRaw)
          else -> thisRaw.tryJoinExactly(otherRaw)
        } ?: return null
        setNullability(joinType, nullability.unite(nullability(other)))
      }
    }
  }

  override fun meet(other: DfType): DfType {
    return when {
      else -> {
        when {
          other == NULL && isNullable(this) -> other
          // NULL meeting a value known not null is BOTTOM, since no value satisfies both.
          other == NULL && isNotNull(this) -> DfType.BOTTOM
          other == NOT_NULL && isNotNull(this) -> this
          other == NULLABLE && nullability != SqlDfaNullability.UNKNOWN -> this
          else -> {
            val thisRaw = dropNullability()
            val otherRaw = dropNullability(other)
            val meetType = when (thisRaw) {
              is SqlDfPrimitiveType -> thisRaw.doMeet(otherRaw)
              else -> thisRaw.meet(otherRaw)
            }
            // If the nullabilities do not intersect, the meet is BOTTOM whatever the raw result
            // was.
            val nullability = nullability.intersect(nullability(other)) ?: return DfType.BOTTOM
            setNullability(meetType, nullability)
          }
        }
      }
    }
  }

  fun doSetNullability(nullability: SqlDfaNullability): DfType

  fun doIsSuperType(other: DfType): Boolean

  fun doJoin(other: DfType): DfType

  fun doTryJoinExactly(other: DfType): DfType?

  fun doMeet(other: DfType): DfType

  override fun tryNegate(): DfType? {
    return if (!isNotNull(this)) null else doTryNegate()
  }

  /**
   * By default a type cannot be negated.
   */
  fun doTryNegate(): DfType? = null

  /**
   * UNKNOWN nullability is left out of the text. Any other nullability is printed before
   * typePresentation, separated by a space.
   */
  fun asString(): String = if (nullability == SqlDfaNullability.UNKNOWN) typePresentation else "$nullability $typePresentation"

  override fun fromRelation(relationType: RelationType): DfType {
    return if (!isNotNull(this)) DfType.TOP else doFromRelation(relationType)
  }

  /**
   * By default EQ keeps this type, and every other relation gives TOP.
   */
  fun doFromRelation(relationType: RelationType): DfType = if (relationType == RelationType.EQ) this else DfType.TOP

  val typePresentation: String
}
