/*
 * Wraps a function from any value to a String, passing each call straight through.
 */
package com.intellij.database.model

class ModelFunApplySchemasNamedClosure(private val name: (Any?) -> String) : (Any?) -> String {

   override fun invoke(byName: Any?): String {
      return name(byName)
   }
}
