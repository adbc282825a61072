/*
 * Adapts a Kotlin predicate to the Condition interface, returning the wrapped function's result
 * for each value.
 */
package com.intellij.database.model

import com.intellij.openapi.util.Condition

class ModelFunSamIComIntellijOpenapiUtilConditionClosure0(private val function: (Any?) -> Boolean) : Condition<Any?> {

   override fun value(t: Any?): Boolean {
      return function(t)
   }
}
