/*
 * Looks up an expression in a single map, returning null both for an absent key and for a key
 * mapped to TheNull.
 */
package com.intellij.database.introspection.query

class MapEvaluator(val map: Map<String, Any>) : Evaluator {
  override fun evaluate(expression: String): Any? {
    val value = map[expression]
    return if (value == null) null else if (value !is TheNull) value else null
  }

  override fun toString(): String {
    return "MapEvaluator(${map.size} items)"
  }
}
