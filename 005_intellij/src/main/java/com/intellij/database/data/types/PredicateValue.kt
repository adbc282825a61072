/*
 * Sealed root of the values a predicate compares a column against.
 */
package com.intellij.database.data.types

sealed class PredicateValue
