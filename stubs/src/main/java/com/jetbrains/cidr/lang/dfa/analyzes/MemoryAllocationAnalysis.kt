// Stand-in for the C/C++ language engine's data-flow analysis MemoryAllocationAnalysis (its rules are the engine's).
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification

class MemoryAllocationAnalysis : DfaAnalysisSpecification
