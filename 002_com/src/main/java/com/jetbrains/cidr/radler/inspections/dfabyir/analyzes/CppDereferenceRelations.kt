package com.jetbrains.cidr.radler.inspections.dfabyir.analyzes

import com.intellij.rml.dfa.analyzes.input.M
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2

/** The dereferences o, inside the current function m, of a pointer that may be null there: CppDereferenceAnalysis's result. */
val cppNullDereferenceLocal = RmlRelation2<O, M>("CppNullDereferenceLocal")
