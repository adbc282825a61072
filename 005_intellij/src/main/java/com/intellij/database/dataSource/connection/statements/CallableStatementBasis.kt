/*
 * Adds out parameters, stored in sorted order, to a parameterized basis; withParametersOffsets is
 * overridden only to narrow its return type to CallableStatementBasis.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.util.containers.ContainerUtil
import java.util.BitSet

class CallableStatementBasis(sql: String, escapeIndexes: BitSet, outParameters: List<OutParameter<*>>) : ParameterizedStatementBasis(sql, escapeIndexes) {
  val outParameters: List<OutParameter<*>> = ContainerUtil.sorted(outParameters)

  override fun withParametersOffsets(offsets: IntArray?): CallableStatementBasis {
    super.withParametersOffsets(offsets)
    return this
  }
}
