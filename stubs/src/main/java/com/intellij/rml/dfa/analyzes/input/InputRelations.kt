// Stand-in for the data-flow engine's input relations of an analysis (the engine is absent): the current function and a
// variable's dereferences.
package com.intellij.rml.dfa.analyzes.input

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

object InputRelations {
  val curFunction = RmlRelation("CurFunction")
  val varDereference = RmlRelation("VarDereference")
}
