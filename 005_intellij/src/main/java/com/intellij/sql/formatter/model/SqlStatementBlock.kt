package com.intellij.sql.formatter.model

/** A statement, laid out by the common flow rules. */
open class SqlStatementBlock : SqlNodeBlock()
