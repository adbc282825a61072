// Stand-in for the C/C++ language engine's loop-conditions analysis (its rules are the engine's): the analysis and its output relation.
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val loopConditionNotUpdated = RmlRelation("LoopConditionNotUpdated")

class LoopConditionsAnalysis : DfaAnalysisSpecification
