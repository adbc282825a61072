/*
 * Cardinality kinds, each carrying display text such as "0..1" or "1..n".
 */
package com.intellij.sql.cardinality

enum class SqlJoinCardinalityType(val text: String) {
  N("n"),
  ONE("1"),
  ZERO2ONE("0..1"),
  ONE2N("1..n"),
  ZERO2N("0..n")
  ;
}
