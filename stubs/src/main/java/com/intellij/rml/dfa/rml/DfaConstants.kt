// Stand-in for the data-flow engine's constants (the engine is absent): the attribute of the function being analysed
// and the prefix of a global function's attribute.
package com.intellij.rml.dfa.rml

import com.intellij.rml.dfa.attributes.Attribute

object DfaConstants {
  val curFunction = Attribute("#cur_function")
}

fun isGlobalFunction(attribute: Attribute): Boolean = attribute.key.startsWith("#global")
