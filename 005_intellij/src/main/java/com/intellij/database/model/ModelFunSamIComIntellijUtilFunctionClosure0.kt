/*
 * Adapts a Kotlin function to IntelliJ's Function interface; its method is named fun, so it needs
 * backticks.
 */
package com.intellij.database.model

import com.intellij.util.Function

class ModelFunSamIComIntellijUtilFunctionClosure0(private val function: (Any?) -> Any?) : Function<Any?, Any?> {

   override fun `fun`(t: Any?): Any? {
      return function(t)
   }
}
