// Stand-in for the C/C++ language engine's array-bounds analysis (its rules are the engine's): the analysis and its output relations.
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val arrayIndexOutOfBounds = RmlRelation("ArrayIndexOutOfBounds")
val arraySomeIndexOutOfBounds = RmlRelation("ArraySomeIndexOutOfBounds")

class ArrayIndexOutOfBoundsAnalysis : DfaAnalysisSpecification
