/*
 * Turns SQL expressions into data-flow values. Literals are read through fromLiteral for the given
 * dialect. AS and parenthesized wrappers are peeled off recursively until something else is
 * reached.
 */
package com.intellij.sql.inspections.dataflow.sql

import com.intellij.codeInspection.dataFlow.value.DfaValue
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.dataflow.fromLiteral
import com.intellij.sql.inspections.dataflow.types.typedObject
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.impl.sqlDialect

/**
 * Returns null for a null expression and for any kind other than the three handled. For example,
 * ((5)) unwraps twice and then reads the literal.
 */
fun getExpressionDfaValue(
    factory: DfaValueFactory,
    expression: SqlExpression?,
    dialect: SqlLanguageDialectEx
): DfaValue? = when (expression) {
    is SqlLiteralExpression -> factory.fromDfType(fromLiteral(expression, dialect))
    is SqlAsExpression -> getExpressionDfaValue(factory, expression.expression, dialect)
    is SqlParenthesizedExpression -> getExpressionDfaValue(factory, expression.expression, dialect)
    else -> null
}

/**
 * Unlike getExpressionDfaValue, this never returns null. The value comes from the expression's
 * type in its own dialect, not from its content.
 */
fun SqlExpression.typedValue(factory: DfaValueFactory): DfaValue =
    factory.fromDfType(dasType.typedObject(sqlDialect))
