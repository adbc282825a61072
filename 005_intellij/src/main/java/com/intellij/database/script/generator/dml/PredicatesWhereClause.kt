/*
 * WHERE clause made from predicate producers joined by the op string, such as "AND". It has an
 * optional callback that takes a column, a value and an operation.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.PredicateOperation
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.PredicatesHelper

class PredicatesWhereClause(
  val predicates: List<PredicatesHelper.PredicateProducer>,
  val op: String,
  val processor: ((ColumnRef, PredicateValue, PredicateOperation) -> Unit)? = null
) : WhereClause()
