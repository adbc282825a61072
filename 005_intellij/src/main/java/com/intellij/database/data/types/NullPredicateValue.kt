package com.intellij.database.data.types

/**
 * The null value: compared with IS NULL or IS NOT NULL.
 */
object NullPredicateValue : PredicateValue()
