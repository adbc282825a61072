/*
 * SMALLINT out parameter with scale 0; retrieve reads the short at index and returns default, 0
 * unless given, when the value was SQL NULL.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement

import java.sql.Types

data class ShortOutParam(override val index: Int,
                         val default: Short = 0) : TypedOutParameter<Short>() {
  override val type: Int
    get() = Types.SMALLINT

  override val scale: Int
    get() = 0

  override fun retrieve(statement: RemoteCallableStatement): Short {
    val v = statement.getShort(index)
    return if (!statement.wasNull()) v else default
  }
}
