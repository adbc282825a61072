// Stand-in for the C/C++ language engine's data-flow extension CppApplicableContextExtension (its rules are the engine's).
package com.jetbrains.cidr.lang.dfa.analyzes.extensions

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisExtension

class CppApplicableContextExtension : DfaAnalysisExtension()
