/*
 * Sealed operation kind that stores an operator string supplied by each subclass.
 */
package com.intellij.database.data.types

sealed class ComparePredicateOperation(val operator: String) : PredicateOperation()
