/*
 * Predicate value wrapping an arbitrary non-null object.
 */
package com.intellij.database.data.types

class ObjectPredicateValue(val o: Any) : PredicateValue()
