package com.intellij.sql.formatter.model

/** A column's NULL or NOT NULL, a constraint at the level of keys and checks. */
class SqlColumnNullabilityBlock : SqlConstraintElementBlock() {
  override fun getConstraintLevel(): Int = 2
}
