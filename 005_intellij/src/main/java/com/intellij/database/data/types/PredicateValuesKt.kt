/*
 * Turns null into NullPredicateValue and any other text into StringPredicateValue with a false
 * flag.
 */
package com.intellij.database.data.types

fun predicateValue(value: String?) = if (value == null) NullPredicateValue else StringPredicateValue(value, false)
