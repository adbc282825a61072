// Stand-in for the data-flow engine's relation of 1 column (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

class RmlRelation1<A : RmlDomainType<*>>(name: String) : RmlRelation(name)
