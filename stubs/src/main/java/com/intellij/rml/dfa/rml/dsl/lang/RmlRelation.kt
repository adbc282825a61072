// Stand-in for the data-flow engine's relation of its rule language, by name (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

open class RmlRelation(val name: String) {
  override fun toString() = name
}
