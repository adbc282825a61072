package com.intellij.database.introspection.query

import com.intellij.database.remote.jdba.core.SqlNullParameter

/**
 * Just placeholder for dbe null.
 * Used to differentiate from "don't know" in [Evaluator] as null.
 * @see MapEvaluator
 */
object TheNull : SqlNullParameter() {
  /**
   * Used as a map value meaning a known null, distinct from an absent key.
   */
  override fun toString(): String = "theNull"
}
