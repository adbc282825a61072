/*
 * Pairs a DdlBuilder with an optional row-id index and the column indexes to hide. statement reads
 * the builder's text on each access.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.util.DdlBuilder

class QueryColumnsGenerationResult(
  val builder: DdlBuilder,
  val rowIdIdx: Int? = null,
  val columnsToHide: List<Int> = emptyList()
) {
  val statement: String
    get() = builder.statement
}
