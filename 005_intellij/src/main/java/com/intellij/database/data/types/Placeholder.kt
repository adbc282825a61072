/*
 * Sealed predicate value kind for placeholder values.
 */
package com.intellij.database.data.types

sealed class Placeholder : PredicateValue()
