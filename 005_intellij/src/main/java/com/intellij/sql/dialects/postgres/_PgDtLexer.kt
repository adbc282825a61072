package com.intellij.sql.dialects.postgres

import com.intellij.sql.dialects.dateTime.SqlDtLexerCore
import com.intellij.sql.dialects.dateTime.SqlDtToken

/**
 * The lexer core of PostgreSQL date and time literals; spaces are plain whitespace there.
 */
class _PgDtLexer : SqlDtLexerCore(SqlDtToken.WHITE_SPACE)
