// Stand-in for the C/C++ language engine's constant-conditions extension (its rules are the engine's): the extension and its output relations.
package com.jetbrains.cidr.lang.dfa.analyzes.extensions

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisExtension
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val alwaysTrueWhenReachedCondition = RmlRelation("AlwaysTrueWhenReachedCondition")
val alwaysFalseWhenReachedCondition = RmlRelation("AlwaysFalseWhenReachedCondition")

class CppConstantConditionsExtension : DfaAnalysisExtension()
