/*
 * Reads a BIT out parameter as a byte; SQL NULL, detected by wasNull after the read, yields
 * default, and any value of 1 or more yields true.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

data class BitBoolOutParam(override val index: Int, val default: Boolean = false) : TypedOutParameter<Boolean>() {
  override val type = Types.BIT
  override val scale = 0

  override fun retrieve(statement: RemoteCallableStatement): Boolean {
    val v = statement.getByte(index)
    return if (statement.wasNull()) default else v >= 1
  }
}
