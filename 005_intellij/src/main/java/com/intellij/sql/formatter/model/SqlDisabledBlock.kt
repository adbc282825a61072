package com.intellij.sql.formatter.model

/** A node that is not formatted: its text is kept as written. */
class SqlDisabledBlock : SqlMonolithBlock()
