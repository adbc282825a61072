/*
 * Holds the statement types that bound a transaction for the formatter's flow patterns.
 */
@file:JvmName("SqlCodeFlowBlockKt")

package com.intellij.sql.formatter.model

import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COMMIT_STATEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLLBACK_STATEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_START_TRANSACTION_STATEMENT

internal val TRANSACTION_PREFIXES: Set<SqlCompositeElementType> = setOf(SQL_START_TRANSACTION_STATEMENT)
/**
 * SqlCodeFlowBlock builds its start-transaction pattern from these commit and rollback types.
 */
internal val TRANSACTION_SUFFIXES: Set<SqlCompositeElementType> = setOf(SQL_COMMIT_STATEMENT, SQL_ROLLBACK_STATEMENT)
