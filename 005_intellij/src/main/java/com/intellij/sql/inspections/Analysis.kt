/*
 * Maps a join type and three foreign-key facts to a pair of left and right cardinalities wrapped
 * in SqlJoinCardinalityInfo. analyse dispatches on joinType, and each per-join method tests the
 * flags in a fixed order. Each branch ends in a named helper, and every helper builds its result
 * through getResult.
 */
package com.intellij.sql.inspections

import com.intellij.psi.PsiElement
import com.intellij.sql.cardinality.SqlJoinCardinalityInfo
import com.intellij.sql.cardinality.SqlJoinCardinalityType
import com.intellij.sql.cardinality.SqlJoinType

internal class Analysis(
    val condition: PsiElement,
    val joinType: SqlJoinType,
    val isUniqueFKey: Boolean,
    val isNotNullFKey: Boolean,
    val isRight2LeftFKey: Boolean,
) {

    /**
     * Any SqlJoinType other than LEFT, RIGHT or FULL falls to the else branch and is analysed as
     * an inner join.
     */
    fun analyse(): SqlJoinCardinalityInfo = when (joinType) {
        SqlJoinType.LEFT -> analyseLeftJoin()
        SqlJoinType.RIGHT -> analyseRightJoin()
        SqlJoinType.FULL -> analyseFullJoin()
        else -> analyseInnerJoin()
    }

    /**
     * isRight2LeftFKey is tested first, so isNotNullFKey matters only when it is false; for
     * example, right-to-left and non-unique gives left ONE, right ZERO2N.
     */
    private fun analyseLeftJoin(): SqlJoinCardinalityInfo = when {
        isRight2LeftFKey -> if (isUniqueFKey) oneZero2one() else oneZero2n()
        isNotNullFKey -> if (isUniqueFKey) oneOne() else one2nOne()
        else -> if (isUniqueFKey) oneZero2one() else one2nZero2one()
    }

    /**
     * Nullability is only consulted for a right-to-left key; for example, not right-to-left and
     * non-unique gives left ZERO2N, right ONE.
     */
    private fun analyseRightJoin(): SqlJoinCardinalityInfo = when {
        isRight2LeftFKey -> when {
            isNotNullFKey -> if (isUniqueFKey) oneOne() else oneOne2n()
            else -> if (isUniqueFKey) zero2oneOne() else zero2oneOne2n()
        }
        else -> if (isUniqueFKey) zero2oneOne() else zero2nOne()
    }

    /**
     * Nullability is tested first here; when it is false, uniqueness outranks direction, so unique
     * plus right-to-left gives ZERO2ONE on both sides.
     */
    private fun analyseFullJoin(): SqlJoinCardinalityInfo = when {
        isNotNullFKey -> when {
            isRight2LeftFKey -> if (isUniqueFKey) oneZero2one() else oneZero2n()
            else -> if (isUniqueFKey) zero2oneOne() else zero2nOne()
        }
        isUniqueFKey -> zero2oneZero2one()
        isRight2LeftFKey -> zero2oneZero2n()
        else -> zero2nZero2one()
    }

    /**
     * isNotNullFKey is ignored for inner joins, and a unique key gives ONE to ONE whatever the
     * direction.
     */
    private fun analyseInnerJoin(): SqlJoinCardinalityInfo = when {
        isUniqueFKey -> oneOne()
        isRight2LeftFKey -> oneOne2n()
        else -> one2nOne()
    }

    /**
     * Helper names give the left side first, then the right, so oneZero2n means left ONE and right
     * ZERO2N.
     */
    fun oneOne(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ONE, SqlJoinCardinalityType.ONE)
    }

    fun oneOne2n(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ONE, SqlJoinCardinalityType.ONE2N)
    }

    fun one2nOne(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ONE2N, SqlJoinCardinalityType.ONE)
    }

    fun oneZero2one(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ONE, SqlJoinCardinalityType.ZERO2ONE)
    }

    fun one2nZero2one(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ONE2N, SqlJoinCardinalityType.ZERO2ONE)
    }

    fun oneZero2n(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ONE, SqlJoinCardinalityType.ZERO2N)
    }

    fun zero2oneOne(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ZERO2ONE, SqlJoinCardinalityType.ONE)
    }

    fun zero2oneOne2n(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ZERO2ONE, SqlJoinCardinalityType.ONE2N)
    }

    fun zero2nOne(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ZERO2N, SqlJoinCardinalityType.ONE)
    }

    fun zero2nZero2one(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ZERO2N, SqlJoinCardinalityType.ZERO2ONE)
    }

    fun zero2oneZero2n(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ZERO2ONE, SqlJoinCardinalityType.ZERO2N)
    }

    fun zero2oneZero2one(): SqlJoinCardinalityInfo {
        return getResult(SqlJoinCardinalityType.ZERO2ONE, SqlJoinCardinalityType.ZERO2ONE)
    }

    fun getResult(
        left: SqlJoinCardinalityType,
        right: SqlJoinCardinalityType,
    ): SqlJoinCardinalityInfo {
        // Only condition and joinType come from this instance; the two middle arguments are always
        // passed as null.
        return SqlJoinCardinalityInfo(condition, joinType, null, null, left, right)
    }
}
