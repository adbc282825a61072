/*
 * Gives SQL boolean dataflow types their lattice rules: a boolean type contains only bottom and
 * other booleans, and joins and meets stay among booleans or fall to TOP or BOTTOM. Relations
 * against TRUE or FALSE narrow the possible values, with FALSE ordered below TRUE.
 */
package com.intellij.sql.inspections.dataflow.types

import com.intellij.codeInspection.dataFlow.types.DfType
import com.intellij.codeInspection.dataFlow.value.RelationType
import com.intellij.sql.inspections.dataflow.SqlDfaNullability

interface SqlDfBooleanType : SqlDfPrimitiveType {
  override fun doIsSuperType(other: DfType): Boolean {
    return other == DfType.BOTTOM || other is SqlDfBooleanType
  }

  override fun doJoin(other: DfType): DfType {
    return if (other is SqlDfBooleanType) this else DfType.TOP
  }

  override fun doTryJoinExactly(other: DfType): DfType? {
    return if (other is SqlDfBooleanType) this else null
  }

  override fun doMeet(other: DfType): DfType {
    if (other == DfType.TOP) return this
    return if (other is SqlDfBooleanType) other else DfType.BOTTOM
  }

  override fun tryNegate(): DfType {
    return DfType.BOTTOM
  }

  override fun doFromRelation(relationType: RelationType): DfType {
    return when (relationType) {
      RelationType.EQ -> this
      // NE narrows only for constants, through tryNegate; a non-constant boolean gives TOP.
      RelationType.NE -> if (this is SqlDfBooleanConstantType) tryNegate() else DfType.TOP
      RelationType.GT -> when {
        // Values x with x > TRUE do not exist, so this gives BOTTOM; only TRUE is greater than
        // FALSE.
        this == TRUE -> DfType.BOTTOM

        this == FALSE -> TRUE

        else -> DfType.TOP
      }
      RelationType.LT -> when {
        this == TRUE -> FALSE

        this == FALSE -> DfType.BOTTOM

        else -> DfType.TOP
      }
      RelationType.GE -> when {
        this == TRUE -> TRUE

        // Both values satisfy x >= FALSE, so the result is any non-null boolean.
        this == FALSE -> booleanType(SqlDfaNullability.NOT_NULL)

        else -> DfType.TOP
      }
      RelationType.LE -> when {
        this == TRUE -> booleanType(SqlDfaNullability.NOT_NULL)

        this == FALSE -> FALSE

        else -> DfType.TOP
      }
      else -> DfType.TOP
    }
  }
}
