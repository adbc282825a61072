/*
 * The four join kinds a cardinality record can carry.
 */
package com.intellij.sql.cardinality

enum class SqlJoinType {
  INNER, FULL, LEFT, RIGHT
}
