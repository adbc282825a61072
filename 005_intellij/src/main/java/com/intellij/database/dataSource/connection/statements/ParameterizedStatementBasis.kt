/*
 * Holds a statement's SQL text and escaping-index bit set; withParametersOffsets mutates this same
 * instance's offsets and returns it.
 */
package com.intellij.database.dataSource.connection.statements

import java.util.BitSet

open class ParameterizedStatementBasis(val sql: String,
                                       val escapingIndexes: BitSet) {
  var offsets: IntArray? = null

  open fun withParametersOffsets(offsets: IntArray?): ParameterizedStatementBasis = also { it.offsets = offsets }
}
