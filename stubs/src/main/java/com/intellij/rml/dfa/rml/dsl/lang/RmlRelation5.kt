// Stand-in for the data-flow engine's relation of 5 columns (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

class RmlRelation5<A : RmlDomainType<*>, B : RmlDomainType<*>, C : RmlDomainType<*>, D : RmlDomainType<*>, E : RmlDomainType<*>>(name: String) : RmlRelation(name)
