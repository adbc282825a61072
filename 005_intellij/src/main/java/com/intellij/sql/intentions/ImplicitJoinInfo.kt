/*
 * A plain holder that pairs two table reference expressions with a set of database columns.
 */
package com.intellij.sql.intentions

import com.intellij.database.model.DasColumn
import com.intellij.sql.psi.SqlReferenceExpression

class ImplicitJoinInfo(
    val leftTableRef: SqlReferenceExpression,
    val rightTableRef: SqlReferenceExpression,
    val columns: Set<DasColumn>)
