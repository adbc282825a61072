/*
 * Enumerates routine SQL access kinds, each paired with its lowercase SQL phrase.
 */
package com.intellij.database.model.properties

enum class RoutineSqlAccess(val sql: String) {
  NO_SQL("no sql"),
  READS_SQL_DATA("reads sql data"),
  CONTAINS_SQL("contains sql"),
  MODIFIES_SQL_DATA("modifies sql data")
}
