/*
 * A constraint element block that always reports a constraint level of 3.
 */
package com.intellij.sql.formatter.model

internal class SqlForeignKeyReferencesBlock : SqlConstraintElementBlock() {
  override fun getConstraintLevel(): Int = 3
}
