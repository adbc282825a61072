// Stand-in for the data-flow engine's declarations of an analysis's relations (the engine is absent): the relations its
// builder lists with `+`, in order, as the delegated property's value.
package com.intellij.rml.dfa.rml.dsl

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation
import kotlin.reflect.KProperty

class Declarations(build: Builder.() -> Unit) {
  val relations: List<RmlRelation> = Builder().apply(build).relations

  operator fun getValue(thisRef: Any?, property: KProperty<*>): List<RmlRelation> = relations

  class Builder {
    val relations = mutableListOf<RmlRelation>()

    operator fun RmlRelation.unaryPlus() {
      relations += this
    }
  }
}
