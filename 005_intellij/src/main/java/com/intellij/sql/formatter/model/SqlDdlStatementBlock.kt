package com.intellij.sql.formatter.model

/** A data definition statement. */
open class SqlDdlStatementBlock : SqlStatementBlock()
