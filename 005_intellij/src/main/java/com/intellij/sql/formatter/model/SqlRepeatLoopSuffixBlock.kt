package com.intellij.sql.formatter.model

/** The UNTIL ... END tail of a REPEAT loop. */
class SqlRepeatLoopSuffixBlock : SqlRangeBlock()
