/*
 * Three-level order on row counts, where UNKNOWN covers SINGLE and SINGLE covers EMPTY.
 */
package com.intellij.sql.inspections.dataflow

enum class SqlDfaCardinality(private val presentationName: String) {
  EMPTY("empty"),
  SINGLE("single-row"),
  UNKNOWN("");

  /**
   * For example, SINGLE.isSuper(EMPTY) is true, while EMPTY.isSuper(SINGLE) is false.
   */
  fun isSuper(other: SqlDfaCardinality): Boolean {
    return when (this) {
      EMPTY -> other == EMPTY
      SINGLE -> other != UNKNOWN
      UNKNOWN -> true
    }
  }

  /**
   * Takes the higher of the two in that order: EMPTY with SINGLE gives SINGLE.
   */
  fun union(other: SqlDfaCardinality): SqlDfaCardinality {
    if (other == UNKNOWN || this == UNKNOWN) return UNKNOWN
    return if (other == SINGLE || this == SINGLE) SINGLE else EMPTY
  }

  /**
   * Takes the lower of the two: SINGLE with UNKNOWN gives SINGLE.
   */
  fun intersect(other: SqlDfaCardinality): SqlDfaCardinality {
    if (other == EMPTY || this == EMPTY) return EMPTY
    return if (other == SINGLE || this == SINGLE) SINGLE else UNKNOWN
  }

  override fun toString(): String {
    return presentationName
  }
}
