// Stand-in for the data-flow engine's analysis passes (the engine is absent): the second runs after the first.
package com.intellij.rml.dfa

enum class AnalysisPass { Pass1, Pass2 }
