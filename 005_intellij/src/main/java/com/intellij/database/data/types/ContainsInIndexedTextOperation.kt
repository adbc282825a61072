package com.intellij.database.data.types

/**
 * A search in a column's full-text index, for the columns a dialect marks as indexed text.
 */
object ContainsInIndexedTextOperation : PredicateOperation()
