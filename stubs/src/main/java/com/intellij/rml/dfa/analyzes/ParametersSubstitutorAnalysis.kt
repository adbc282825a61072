// Stand-in for the data-flow engine's parameters-substitutor analysis (the engine is absent): its output relations.
package com.intellij.rml.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val nullDereference = RmlRelation("NullDereference")
val notInitializedFieldUsage = RmlRelation("NotInitializedFieldUsage")
val constantParameter = RmlRelation("ConstantParameter")
val constantFunctionResult = RmlRelation("ConstantFunctionResult")
