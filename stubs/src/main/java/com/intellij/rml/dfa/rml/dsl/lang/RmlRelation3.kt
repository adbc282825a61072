// Stand-in for the data-flow engine's relation of 3 columns (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

class RmlRelation3<A : RmlDomainType<*>, B : RmlDomainType<*>, C : RmlDomainType<*>>(name: String) : RmlRelation(name)
