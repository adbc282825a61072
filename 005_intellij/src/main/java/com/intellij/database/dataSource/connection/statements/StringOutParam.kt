/*
 * Describes a VARCHAR out parameter that reads a string and falls back to a default when the value
 * was SQL NULL.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

data class StringOutParam(override val index: Int,
                          val length: Int,
                          val default: String? = null) : TypedOutParameter<String>() {
  override val type: Int
    get() = Types.VARCHAR
  /**
   * The scale reported for this parameter is its declared length.
   */
  override val scale: Int
    get() = length

  /**
   * wasNull is checked after getString, as JDBC requires, so a database NULL gives default and not
   * null.
   */
  override fun retrieve(statement: RemoteCallableStatement): String? =
    statement.getString(index).let { if (!statement.wasNull()) it else default }
}
