// Stand-in for the data-flow engine's relation of its rule language, by name (the engine is absent); applied to columns
// in a rule, it gives the rule's expression.
package com.intellij.rml.dfa.rml.dsl.lang

open class RmlRelation(val name: String) {
  override fun toString() = name

  operator fun invoke(vararg columns: Any): RmlExpr = RmlExpr("$name(${columns.joinToString()})")
}
