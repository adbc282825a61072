/*
 * Pairs a DdlBuilder with an optional row-id column index and column indices to hide.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.util.DdlBuilder

class SelectGenerationResult(
  val builder: DdlBuilder,
  val rowIdIdx: Int? = null,
  val columnsToHide: List<Int> = emptyList()
) {
  fun getStatement(): String = builder.statement
}
