// Stand-in for the data-flow engine's analysis options (the engine is absent): the default set.
package com.intellij.rml.dfa

object AnalysisOptions {
  val defaultOptions: Set<String> = emptySet()
}
