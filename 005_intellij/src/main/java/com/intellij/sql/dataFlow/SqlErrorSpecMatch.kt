/*
 * Orders match results: Matched values sort by priority, lowest first, and every Matched sorts
 * before Unmatched, so the minimum is the best match.
 */
package com.intellij.sql.dataFlow

sealed class SqlErrorSpecMatch : Comparable<SqlErrorSpecMatch> {
  class Matched(val priority: Int) : SqlErrorSpecMatch() {
    override fun compareTo(other: SqlErrorSpecMatch): Int {
      if (other is Matched) {
        return priority.compareTo(other.priority)
      }
      return -1
    }
  }

  object Unmatched : SqlErrorSpecMatch() {
    override fun compareTo(other: SqlErrorSpecMatch): Int {
      return if (other == this) 0 else 1
    }
  }
}
