/*
 * Registers an OUT parameter of a callable statement by index and type; subclasses supply index,
 * type, scale and how the value is read back.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.remote.jdbc.RemoteCallableStatement

abstract class TypedOutParameter<out V> : IndexedOutParameter<V> {
  abstract override val index: Int

  abstract val type: Int
  abstract val scale: Int

  override fun register(statement: RemoteCallableStatement) {
    // A scale of zero or below uses the overload without a scale argument.
    if (scale > 0) {
      statement.registerOutParameter(index, type, scale)
    }
    else {
      statement.registerOutParameter(index, type)
    }
  }

  abstract override fun retrieve(statement: RemoteCallableStatement): V?
}
