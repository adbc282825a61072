/*
 * Lexes and parses the text inside Oracle's DATE and TIMESTAMP literals with the shared date-time
 * core. The lexer is that core as it stands, with WHITE_SPACE as its whitespace token, and the
 * parser reads the fields of the root's kind as nodes.
 */
package com.intellij.sql.dialects.oracle

import com.intellij.lang.PsiParser
import com.intellij.lexer.FlexLexer
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper
import com.intellij.sql.dialects.dateTime.SqlDtLexerCore
import com.intellij.sql.dialects.dateTime.SqlDtToken
import com.intellij.sql.dialects.dateTime.psi.SqlDtCompositeElementType
import com.intellij.sql.dialects.dateTime.psi.parser

/**
 * The text of Oracle's DATE and TIMESTAMP literals: DATE 'YYYY-MM-DD', TIMESTAMP 'YYYY-MM-DD HH24:MI:SS[.FF]'.
 */
object OraDateTimeLanguageHelper : SqlDateTimeLanguageHelper() {
  override fun createLexer(host: PsiLanguageInjectionHost): FlexLexer = object : SqlDtLexerCore(SqlDtToken.WHITE_SPACE) {}

  override fun createParser(host: PsiLanguageInjectionHost): PsiParser = parser { root ->
    fun field(type: SqlDtCompositeElementType) = elem(type, "positive number") { tok(SqlDtToken.NUMBER) }

    fun parseDate() = field(SqlDtCompositeElementType.YEAR) && tok(SqlDtToken.MINUS) &&
                      field(SqlDtCompositeElementType.MONTH) && tok(SqlDtToken.MINUS) &&
                      field(SqlDtCompositeElementType.DAY_OF_MONTH)

    fun parseTime() = field(SqlDtCompositeElementType.HOUR) && tok(SqlDtToken.COLON) &&
                      field(SqlDtCompositeElementType.MINUTE) && tok(SqlDtToken.COLON) &&
                      field(SqlDtCompositeElementType.SECOND) &&
                      maybe { tok(SqlDtToken.DOT) && elem(SqlDtCompositeElementType.SECOND_FRACTION) { tok(SqlDtToken.NUMBER) } }

    when (root) {
      SqlDtCompositeElementType.DATE -> parseDate()
      // A TIMESTAMP is read as a date and then a time, and any other root fails.
      SqlDtCompositeElementType.TIMESTAMP -> parseDate() && parseTime()
      else -> false
    }
  }
}
