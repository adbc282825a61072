/*
 * Yields a multi-value's elements, or any other value as a one-element list.
 */
package com.intellij.database.dialects.base

import com.intellij.database.data.types.MultiPredicateValue
import com.intellij.database.data.types.PredicateValue

internal fun allValues(value: PredicateValue): Iterable<PredicateValue> = if (value is MultiPredicateValue) value.values else listOf(value)
