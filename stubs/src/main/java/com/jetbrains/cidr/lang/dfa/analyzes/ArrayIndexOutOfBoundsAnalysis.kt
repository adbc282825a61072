// Stand-in for the C/C++ language engine's array-bounds analysis (its rules are the engine's): its output relations.
package com.jetbrains.cidr.lang.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val arrayIndexOutOfBounds = RmlRelation("ArrayIndexOutOfBounds")
val arraySomeIndexOutOfBounds = RmlRelation("ArraySomeIndexOutOfBounds")
