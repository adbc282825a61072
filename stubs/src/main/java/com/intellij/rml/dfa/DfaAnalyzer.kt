// Stand-in for the data-flow engine's solver of analyses over an IR project (the engine is absent): it names what it was
// given and finds no tuples, since solving the analyses' rules is the engine's.
package com.intellij.rml.dfa

import com.intellij.openapi.diagnostic.logger
import com.intellij.rml.dfa.ir.IrEnvironment
import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification

object DfaAnalyzer {
  fun analyze(project: IrProject, analyses: Map<AnalysisPass, List<DfaAnalysisSpecification>>, timeLimit: Long,
              perFunctionTimeLimit: Long, maxIterations: Int, options: Set<String>): DfaAnalysisRmlResult {
    val names = analyses.map { (pass, list) -> "$pass: " + list.joinToString { it.javaClass.simpleName } }
    logger<DfaAnalyzer>().info("data-flow analysis of ${project.elements.size} IR declaration(s) with $names: no results (the data-flow engine is absent)")
    return DfaAnalysisRmlResult(emptyMap(), IrEnvironment())
  }
}
