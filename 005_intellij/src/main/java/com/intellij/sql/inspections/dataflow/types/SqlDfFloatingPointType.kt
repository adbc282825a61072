/*
 * Floating-point SQL types report non-standard equivalence by default.
 */
package com.intellij.sql.inspections.dataflow.types

interface SqlDfFloatingPointType : SqlDfPrimitiveType {
  fun hasNonStandardEquivalence(): Boolean {
    return true
  }
}
