@file:JvmName("FlakyConditionKt")

package com.jetbrains.cidr

import org.junit.AssumptionViolatedException

/** A known flaky behaviour of the machine under test: when it shows, the test is skipped with its description, not failed. */
fun flakyCondition(description: String, condition: Boolean) {
  if (condition) throw AssumptionViolatedException("Flaky: $description")
}
