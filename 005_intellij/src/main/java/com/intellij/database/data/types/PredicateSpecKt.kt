/*
 * Default operation set, exposed to Java as a static field, holding EqualsPredicateOperation and
 * ContainsInIndexedTextOperation.
 */
@file:JvmName("PredicateSpecKt")

package com.intellij.database.data.types

import kotlin.jvm.JvmField

@JvmField
val DEFAULT_OPS = setOf(EqualsPredicateOperation(), ContainsInIndexedTextOperation)
