// Stand-in for the data-flow engine's expression of its rule language (the engine is absent): its text; `*` joins two.
package com.intellij.rml.dfa.rml.dsl.lang

class RmlExpr(val text: String) {
  operator fun times(other: RmlExpr) = RmlExpr("$text * ${other.text}")

  override fun toString() = text
}
