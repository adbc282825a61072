package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement
import java.sql.Types

/**
 * Optional long integer procedure out parameter, substitutes [LongIntegerOutParam] with
 * readable declaration about setting the default value
 */
data class LongIntOutParam(
  override val index: Int,
  val default: Long = 0L,
) : TypedOutParameter<Long>() {

  override val type: Int = Types.BIGINT

  override val scale = 0
  /**
   * JDBC getLong yields 0 for SQL NULL; wasNull, checked straight after, swaps in default.
   */
  override fun retrieve(statement: RemoteCallableStatement): Long {
    val v = statement.getLong(index)
    return if (statement.wasNull()) default else v
  }

}
