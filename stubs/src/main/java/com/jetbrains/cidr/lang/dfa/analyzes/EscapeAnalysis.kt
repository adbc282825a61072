// Stand-in for the C/C++ language engine's escape analysis (its rules are the engine's): the analysis and its output relations.
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val outOfScopePointerUsage = RmlRelation("OutOfScopePointerUsage")
val invalidatedPointerUsage = RmlRelation("InvalidatedPointerUsage")
val escapedVarLocalReference = RmlRelation("EscapedVarLocalReference")
val escapedObjectLocalReference = RmlRelation("EscapedObjectLocalReference")

class EscapeAnalysis : DfaAnalysisSpecification
