/*
 * Collects the SQL of batched statements into one display text. It keeps the first 30 statements,
 * each trimmed to 300 characters, and only counts the later ones, so after 35 adds count is 5. sql
 * joins the kept texts under a "-- batch" header and appends a line with that count when it is
 * nonzero.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dbimport.ImportUtilCore

internal class BatchesContainer {
  private val batches = ArrayList<String>()
  private var count = 0L

  fun add(sql: String) {
    if (batches.size < MAX_BATCHES) {
      batches.add(trimSql(sql, MAX_CHARACTERS))
    }
    else {
      count++
    }
  }

  fun clear() {
    batches.clear()
    count = 0L
  }

  val sql: String
    get() {
      val joint = batches.joinToString(separator = "\n")
      return """-- batch
$joint$overflowSuffix"""
    }

  private val overflowSuffix: String
    get() {
      if (count == 0L) return ""
      val noun = ImportUtilCore.pluralize("statement", count)
      return "\n-- and $count $noun more"
    }

  private companion object {
    private const val MAX_BATCHES = 30
    private const val MAX_CHARACTERS = 300
  }
}
