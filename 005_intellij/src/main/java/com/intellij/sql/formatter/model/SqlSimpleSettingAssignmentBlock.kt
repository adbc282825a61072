package com.intellij.sql.formatter.model

/** Settings given as assignments. */
open class SqlSimpleSettingAssignmentBlock : SqlRangeBlock()
