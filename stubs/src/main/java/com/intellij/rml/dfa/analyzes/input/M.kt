// Stand-in for the data-flow engine's input domain M (the engine is absent).
package com.intellij.rml.dfa.analyzes.input

import com.intellij.rml.dfa.rml.dsl.lang.DomainElementType
import com.intellij.rml.dfa.rml.dsl.lang.RmlDomainType

object M : RmlDomainType<DomainElementType>("M")
