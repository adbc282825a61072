package com.intellij.sql.formatter.model

/** The options of a view. */
abstract class SqlViewOptionsBlock : SqlRangeBlock()
