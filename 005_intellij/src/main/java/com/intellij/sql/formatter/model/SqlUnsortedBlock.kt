package com.intellij.sql.formatter.model

/** A composite node with no layout of its own: its children follow the common flow rules. */
class SqlUnsortedBlock : SqlNodeBlock()
