package com.intellij.sql.formatter.model

/** A column's DEFAULT clause, a constraint at the level of keys and checks. */
class SqlColumnDefaultBlock : SqlConstraintElementBlock() {
  override fun getConstraintLevel(): Int = 2
}
