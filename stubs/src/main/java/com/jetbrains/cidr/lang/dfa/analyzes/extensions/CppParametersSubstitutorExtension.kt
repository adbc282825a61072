// Stand-in for the C/C++ language engine's parameters-substitutor extension (its rules are the engine's): the extension and its output relations.
package com.jetbrains.cidr.lang.dfa.analyzes.extensions

import com.intellij.rml.dfa.rml.dsl.DfaAnalysisExtension
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val deletedPointerUsage = RmlRelation("DeletedPointerUsage")
val deletedFieldUsage = RmlRelation("DeletedFieldUsage")
val memoryLeak = RmlRelation("MemoryLeak")
val leakedMemoryAllocation = RmlRelation("LeakedMemoryAllocation")

class CppParametersSubstitutorExtension : DfaAnalysisExtension()
