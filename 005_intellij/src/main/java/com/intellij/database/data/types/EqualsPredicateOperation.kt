package com.intellij.database.data.types

/**
 * Equality, written with "=" unless a dialect gives its own operator (PostgreSQL's "~=" for its custom types).
 */
class EqualsPredicateOperation(operator: String = "=") : ComparePredicateOperation(operator)
