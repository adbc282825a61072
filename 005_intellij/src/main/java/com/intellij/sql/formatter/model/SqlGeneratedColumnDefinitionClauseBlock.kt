package com.intellij.sql.formatter.model

/** A generated column's clause. */
class SqlGeneratedColumnDefinitionClauseBlock : SqlNodeBlock()
