package com.intellij.sql.formatter.model

/** A block made for an expression. */
interface SqlExpressionBlock
