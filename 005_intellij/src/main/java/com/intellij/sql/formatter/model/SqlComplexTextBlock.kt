package com.intellij.sql.formatter.model

/** A text literal made of several tokens, kept as written. */
class SqlComplexTextBlock : SqlMonolithBlock()
