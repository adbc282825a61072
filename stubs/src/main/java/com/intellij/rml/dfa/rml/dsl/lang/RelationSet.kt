// Stand-in for the data-flow engine's set of input relations: each relation it creates is registered in it, in order (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

abstract class RelationSet {
  val relations: MutableList<RmlRelation> = mutableListOf()

  private fun <R : RmlRelation> register(relation: R): R = relation.also { relations += it }

  fun <A : RmlDomainType<*>> createRelation1(name: String) = register(RmlRelation1<A>(name))
  fun <A : RmlDomainType<*>, B : RmlDomainType<*>> createRelation2(name: String) = register(RmlRelation2<A, B>(name))
  fun <A : RmlDomainType<*>, B : RmlDomainType<*>, C : RmlDomainType<*>> createRelation3(name: String) = register(RmlRelation3<A, B, C>(name))
  fun <A : RmlDomainType<*>, B : RmlDomainType<*>, C : RmlDomainType<*>, D : RmlDomainType<*>> createRelation4(name: String) =
    register(RmlRelation4<A, B, C, D>(name))
  fun <A : RmlDomainType<*>, B : RmlDomainType<*>, C : RmlDomainType<*>, D : RmlDomainType<*>, E : RmlDomainType<*>> createRelation5(name: String) =
    register(RmlRelation5<A, B, C, D, E>(name))
}
