/*
 * Reads a BIGINT out parameter at its index, returning null when the database value is SQL NULL.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

data class LongIntegerOutParam(
  override val index: Int
) : TypedOutParameter<Long>() {
  override val type: Int = Types.BIGINT

  override val scale = 0

  override fun retrieve(statement: RemoteCallableStatement): Long? {
    val v = statement.getLong(index)
    // wasNull is checked after getLong because it describes the value last read.
    return if (statement.wasNull()) null else v
  }
}
