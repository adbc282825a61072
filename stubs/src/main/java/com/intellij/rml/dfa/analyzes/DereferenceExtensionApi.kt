// Stand-in for the data-flow engine's dereference analysis API that analyses extend (the engine is absent): its
// relations of pointers that may be null and of dereferences that may see null.
package com.intellij.rml.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

val nullablePointer = RmlRelation("NullablePointer")
val potentialNullDereference = RmlRelation("PotentialNullDereference")

open class DereferenceExtensionApi
