/*
 * Predicate value that groups several values in one list.
 */
package com.intellij.database.data.types

class MultiPredicateValue(val values: List<PredicateValue>) : PredicateValue()
