/*
 * The two comparison conditions and their evaluation. Each class fixes its own type and marks it
 * transient, so the type is never read from or written to JSON.
 */
package com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.v3

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class EqualsCondition(val lhs: String? = null, val rhs: String? = null) : Condition() {
  @Transient
  override val type: ConditionType = ConditionType.EQUALS
}

@Serializable
data class NotEqualsCondition(val lhs: String? = null, val rhs: String? = null) : Condition() {
  @Transient
  override val type: ConditionType = ConditionType.NOT_EQUALS
}

/** Evaluates the condition with [expand] applied to both sides; no condition means true. */
fun Condition?.isSatisfied(expand: (String) -> String): Boolean = when (this) {
  // A missing side compares as the empty string, so EqualsCondition(null, "") is satisfied.
  null -> true
  is EqualsCondition -> expand(lhs ?: "") == expand(rhs ?: "")
  is NotEqualsCondition -> expand(lhs ?: "") != expand(rhs ?: "")
}
