package com.intellij.sql.formatter.model

/** Nodes in parentheses. */
open class SqlParenthesizedBlock : SqlRangeBlock()
