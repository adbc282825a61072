package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement

/**
 * An out parameter of a callable statement: registered on the statement before it runs, read back after it; out
 * parameters are kept in their natural order.
 */
interface OutParameter<out V> : Comparable<OutParameter<*>> {
  fun register(statement: RemoteCallableStatement)

  /** The value the statement gave back, or null for SQL NULL where the parameter has no default. */
  fun retrieve(statement: RemoteCallableStatement): V?
}
