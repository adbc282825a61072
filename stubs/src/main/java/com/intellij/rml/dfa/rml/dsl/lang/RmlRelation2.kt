// Stand-in for the data-flow engine's relation of 2 columns (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

class RmlRelation2<A : RmlDomainType<*>, B : RmlDomainType<*>>(name: String) : RmlRelation(name)
