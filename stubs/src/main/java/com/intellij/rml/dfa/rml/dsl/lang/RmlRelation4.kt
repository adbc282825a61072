// Stand-in for the data-flow engine's relation of 4 columns (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

class RmlRelation4<A : RmlDomainType<*>, B : RmlDomainType<*>, C : RmlDomainType<*>, D : RmlDomainType<*>>(name: String) : RmlRelation(name)
