/*
 * Predicate string operand plus a literal-type check flag, default true.
 */
package com.intellij.database.data.types

class StringPredicateValue(val str: String, val checkTypeOfLiteral: Boolean = true) : PredicateValue()
