// Stand-in for the data-flow engine's constant-conditions analysis (the engine is absent): its output relations.
package com.intellij.rml.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val alwaysTrueCondition = RmlRelation("AlwaysTrueCondition")
val alwaysFalseCondition = RmlRelation("AlwaysFalseCondition")
