/*
 * Looks up an expression in its own map, delegating to the next evaluator only when the key is
 * absent; a TheNull entry yields null.
 */
package com.intellij.database.introspection.query

class CascadeMapEvaluator(
  private val map: Map<String, Any>,
  private val nextEvaluator: Evaluator
) : Evaluator {
  override fun evaluate(expression: String): Any? {
    val value = map[expression] ?: return nextEvaluator.evaluate(expression)
    return if (value !is TheNull) value else null
  }

  override fun toString(): String {
    return "CascadeMapEvaluator(${map.size} items) next $nextEvaluator"
  }
}
