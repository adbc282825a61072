// Stand-in for the C/C++ language engine's infinite-recursion analysis (its rules are the engine's): the analysis and its output relation.
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val infiniteRecursion = RmlRelation("InfiniteRecursion")

class InfiniteRecursionAnalysis : DfaAnalysisSpecification
