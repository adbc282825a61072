/*
 * Holds one join condition's PSI element with its join type, the two tables (either may be null)
 * and the cardinality on each side.
 */
package com.intellij.sql.cardinality

import com.intellij.database.model.DasTable
import com.intellij.psi.PsiElement

data class SqlJoinCardinalityInfo(val condition: PsiElement,
                                  val joinType: SqlJoinType,
                                  val leftTable: DasTable?,
                                  val rightTable: DasTable?,
                                  val leftCardinality: SqlJoinCardinalityType,
                                  val rightCardinality: SqlJoinCardinalityType)
