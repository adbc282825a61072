/*
 * Sealed root of the operations a predicate spec may apply.
 */
package com.intellij.database.data.types

sealed class PredicateOperation
