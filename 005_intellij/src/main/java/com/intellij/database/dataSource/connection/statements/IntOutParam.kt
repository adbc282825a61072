package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

/**
 * Optional integer procedure out parameter, substitutes [IntegerOutParam] with
 * readable declaration about setting the default value
 */
data class IntOutParam(
  override val index: Int,
  val default: Int = 0,
) : TypedOutParameter<Int>() {

  override val type: Int = Types.INTEGER

  override val scale = 0

  /**
   * JDBC getInt returns 0 for SQL NULL, so wasNull must be checked right after the read to
   * substitute default.
   */
  override fun retrieve(statement: RemoteCallableStatement): Int {
    val v = statement.getInt(index)
    return if (statement.wasNull()) default else v
  }
}
