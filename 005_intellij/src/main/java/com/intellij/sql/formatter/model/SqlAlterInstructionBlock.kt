package com.intellij.sql.formatter.model

/** An instruction of an ALTER statement. */
class SqlAlterInstructionBlock : SqlNodeBlock()
