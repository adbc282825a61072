/*
 * Defines a dataflow analysis in a relational DSL that derives cppNullDereferenceLocal from four
 * input relations. The result is declared for the second pass rather than as output, and the
 * program computes it as one join whose intermediate s and v are projected away.
 */
package com.jetbrains.cidr.radler.inspections.dfabyir.analyzes

import com.intellij.rml.dfa.analyzes.DereferenceExtensionApi
import com.intellij.rml.dfa.analyzes.input.InputRelations
import com.intellij.rml.dfa.analyzes.input.M
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.analyzes.nullablePointer
import com.intellij.rml.dfa.analyzes.potentialNullDereference
import com.intellij.rml.dfa.rml.dsl.Declarations
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.Program

class CppDereferenceAnalysis : DereferenceExtensionApi(), DfaAnalysisSpecification {
  val input by Declarations {
    +InputRelations.curFunction
    +InputRelations.varDereference
    +nullablePointer
    +potentialNullDereference
  }
  val output by Declarations { }
  val forSecondPass by Declarations {
    +cppNullDereferenceLocal
  }

  val program by Program {
    // A pair (o, m) is kept when m is the current function and some s, v satisfy all three pointer
    // relations for that o.
    assign(cppNullDereferenceLocal) { o: O, m: M ->
      InputRelations.curFunction(m) * exist { s: S, v: V ->
        nullablePointer(s, v) * InputRelations.varDereference(s, v, o, some) * potentialNullDereference(v, o)
      }
    }
  }
}
