// Stand-in for the C/C++ language engine's endless-loop and unreachable-code analysis (its rules are the engine's): the analysis and its output relations.
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val unreachableRange = RmlRelation("UnreachableRange")
val functionCallsUnreachable = RmlRelation("FunctionCallsUnreachable")
val endlessLoop = RmlRelation("EndlessLoop")

class EndlessLoopAndUnreachableNodesAnalysis : DfaAnalysisSpecification
