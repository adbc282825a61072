// Stand-in for the data-flow engine's program of an analysis (the engine is absent): the relations its rules assign, in
// order. The rules themselves are the engine's to solve, so they are kept and not run.
package com.intellij.rml.dfa.rml.dsl

import com.intellij.rml.dfa.rml.dsl.lang.RmlDomainType
import com.intellij.rml.dfa.rml.dsl.lang.RmlExpr
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2
import kotlin.reflect.KProperty

class Program(build: Builder.() -> Unit) {
  val rules: Map<RmlRelation, Any> = Builder().apply(build).rules

  operator fun getValue(thisRef: Any?, property: KProperty<*>): Program = this

  class Builder {
    val rules = LinkedHashMap<RmlRelation, Any>()

    /** A column that may take any value. */
    val some: Any = "_"

    fun <A : RmlDomainType<*>, B : RmlDomainType<*>> assign(relation: RmlRelation2<A, B>, rule: (A, B) -> RmlExpr) {
      rules[relation] = rule
    }

    fun <A : RmlDomainType<*>, B : RmlDomainType<*>> exist(rule: (A, B) -> RmlExpr): RmlExpr = RmlExpr("exist($rule)")
  }
}
