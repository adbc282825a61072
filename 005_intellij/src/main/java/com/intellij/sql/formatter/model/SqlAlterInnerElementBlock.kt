package com.intellij.sql.formatter.model

/** A part of an ALTER instruction. */
class SqlAlterInnerElementBlock : SqlRangeBlock()
