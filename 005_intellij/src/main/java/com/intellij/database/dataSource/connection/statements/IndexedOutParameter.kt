package com.intellij.database.dataSource.connection.statements

/**
 * Represents one out parameter index in a [java.sql.CallableStatement]
 */
interface IndexedOutParameter<out V> : OutParameter<V> {
  val index: Int

  /**
   * Ordering is by index only and fails with IllegalArgumentException against a non-indexed out
   * parameter.
   */
  override fun compareTo(other: OutParameter<*>): Int =
    if (other is IndexedOutParameter<*>) index.compareTo(other.index) else throw IllegalArgumentException()
}
