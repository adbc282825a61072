package com.jetbrains.cidr.radler.inspections.dfabyir

import com.intellij.openapi.project.Project
import com.intellij.rml.dfa.AnalysisPass
import com.intellij.rml.dfa.DfaAnalysisRmlResult
import com.intellij.rml.dfa.DfaAnalyzer
import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.jetbrains.cidr.radler.inspections.dfabyir.analyzes.CppDereferenceAnalysis

/** Runs the data-flow engine over the IR the backend built, with the analyses written against that IR. */
object DfaByIrInspectionRunner {
  /** The local null dereference is found in the first pass, for the second to read. A fresh instance each call. */
  fun getAnalyses(): Map<AnalysisPass, List<DfaAnalysisSpecification>> = mapOf(AnalysisPass.Pass1 to listOf(CppDereferenceAnalysis()))

  fun computeDFA(irProject: IrProject, project: Project, timeLimit: Long, perFunctionTimeLimit: Long, maxIterations: Int,
                 options: Set<String>): DfaAnalysisRmlResult? =
    DfaAnalyzer.analyze(irProject, getAnalyses(), timeLimit, perFunctionTimeLimit, maxIterations, options)
}
