// Stand-in for the data-flow engine's specification of an analysis (the engine is absent): its rules are the engine's.
package com.intellij.rml.dfa.rml.dsl

interface DfaAnalysisSpecification
