package com.intellij.sql.dialects.mysql

import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.dateTime.SqlDtLexerCore

/**
 * The lexer core of MySQL date and time literals; spaces are given as [whitespaceToken], significant in plain literals
 * and not inside ODBC escapes.
 */
class _MysqlDtLexer(whitespaceToken: IElementType) : SqlDtLexerCore(whitespaceToken)
