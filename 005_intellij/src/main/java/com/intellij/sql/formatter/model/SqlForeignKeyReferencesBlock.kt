package com.intellij.sql.formatter.model

/**
 * Referenced-column lists nest at constraint level 3.
 */
internal class SqlForeignKeyReferencesBlock : SqlConstraintElementBlock() {
  override val constraintLevel: Int
    get() = 3
}
