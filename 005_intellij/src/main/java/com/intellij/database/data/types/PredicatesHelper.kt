/*
 * Per-database contract for turning predicate specs, together with operand types, an optional
 * alias and version, and an update flag, into producers grouped by column reference. Each producer
 * records its columns, value and operation, and writes its fragment when given a DdlBuilder.
 */
package com.intellij.database.data.types

import com.intellij.database.extractors.ObjectFormatterMode
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

interface PredicatesHelper {
  fun getPredicateProducers(
    specs: List<PredicateSpec>,
    types: List<OperandType>,
    alias: String?, version: Version?,
    inUpdate: Boolean,
  ): Map<ColumnRef, List<PredicateProducer>>
  val mode: ObjectFormatterMode
  val supportsInOperator: Boolean
  class PredicateProducer(
    val columnRefs: List<ColumnRef>,
    val value: PredicateValue,
    val operation: PredicateOperation,
    val produce: (DdlBuilder) -> Unit,
  )
}
