// Stand-in for the data-flow engine's domain of its rule language, by name (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

open class RmlDomainType<E : DomainElementType>(val name: String)
