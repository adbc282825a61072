// Stand-in for the data-flow engine's type of a domain's elements (the engine is absent).
package com.intellij.rml.dfa.rml.dsl.lang

open class DomainElementType
