/*
 * Reads an INTEGER out parameter at its index, returning null when the database value is SQL NULL.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

data class IntegerOutParam(
  override val index: Int,
) : TypedOutParameter<Int>() {
  override val type: Int = Types.INTEGER

  override val scale = 0

  override fun retrieve(statement: RemoteCallableStatement): Int? {
    val v = statement.getInt(index)
    // wasNull is checked after getInt because it describes the value last read.
    return if (statement.wasNull()) null else v
  }
}
