/*
 * Filter request pairing one column reference with a value and a set of operations.
 */
package com.intellij.database.data.types

class PredicateSpec(
  val columnRef: ColumnRef,
  val value: PredicateValue,
  val operations: Set<PredicateOperation>,
)
