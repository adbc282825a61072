// Stand-in for the data-flow engine's extension of its analyses with a language's rules (the engine is absent).
package com.intellij.rml.dfa.rml.dsl

abstract class DfaAnalysisExtension
