/*
 * Holds a WHERE condition as groups of column, value and allowed-operation triples, with inner and
 * outer operator strings, a newline flag and an optional processor callback; getPredicates turns
 * each group, in order, into predicate producers for a given database.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.OperandType
import com.intellij.database.data.types.PredicateOperation
import com.intellij.database.data.types.PredicateSpec
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.data.types.predicatesHelper
import com.intellij.database.util.Version
import com.intellij.util.containers.ContainerUtil

class ValuesWhereClause(
  val columnsList: List<List<Triple<ColumnRef, PredicateValue, Set<PredicateOperation>>>>,
  val opInner: String,
  val opOuter: String = "OR",
  val newLineBeforeOuterOp: Boolean = false,
  val processor: ((ColumnRef, PredicateValue, PredicateOperation) -> Unit)? = null,
) : WhereClause() {
  /**
   * Wraps one group as the only element of columnsList, with outer operator "OR" and no newline
   * before it.
   */
  constructor(
    columns: List<Triple<ColumnRef, PredicateValue, Set<PredicateOperation>>>,
    opInner: String,
    processor: ((ColumnRef, PredicateValue, PredicateOperation) -> Unit)? = null,
  ) : this(listOf(columns), opInner, "OR", false, processor)

  /**
   * Each group maps to one list: the helper's producers, held in a map, are flattened in map order
   * and duplicates are removed.
   */
  fun getPredicates(dbms: Dbms, alias: String?, version: Version?, inUpdate: Boolean): List<List<PredicatesHelper.PredicateProducer>> {
    return columnsList
      .map { columns ->
        columns.mapTo(mutableListOf()) { (col, value, operations) -> PredicateSpec(col, value, operations) }
      }.map { columns ->
        predicatesHelper(dbms).getPredicateProducers(
          columns, mutableListOf(OperandType.NUMBER, OperandType.OTHER, OperandType.TEXT), alias, version, inUpdate)
          .values.flatten().toMutableList().also { ContainerUtil.removeDuplicates(it) }
      }
  }
}
