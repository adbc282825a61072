/*
 * Reads a TINYINT out parameter as a byte, returning default when wasNull, checked after the read,
 * reports SQL NULL.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

data class ByteOutParam(override val index: Int, val default: Byte = 0) : TypedOutParameter<Byte>() {
  override val type = Types.TINYINT
  override val scale = 0

  override fun retrieve(statement: RemoteCallableStatement): Byte {
    val v = statement.getByte(index)
    return if (statement.wasNull()) default else v
  }
}
