// Stand-in for the C/C++ language engine's unused-values analysis (its rules are the engine's): the analysis and its output relations.
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val unusedValue = RmlRelation("UnusedValue")
val unusedVariable = RmlRelation("UnusedVariable")
val variableNotRead = RmlRelation("VariableNotRead")

class UnusedAnalysis : DfaAnalysisSpecification
