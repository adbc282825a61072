package com.intellij.sql.formatter.model

/** A CREATE VIEW statement. */
class SqlViewBlock : SqlDdlStatementBlock()
