package com.intellij.database.data.types

/**
 * Inequality; against a null value it becomes IS NOT NULL.
 */
class NotEqualsPredicateOperation : ComparePredicateOperation("<>")
