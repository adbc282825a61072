/*
 * Wraps IntrospectionQueryContext.ignoreThisDbException as a handler function, so runQueryForList
 * stops quietly on ignored vendor error codes.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.remote.jdba.exceptions.DBException

internal class IntrospectionQueryContextRunQueryForListClosure(
  private val receiver: Any?,
) : (DBException) -> Boolean {
  override fun invoke(dbException: DBException): Boolean {
    return (this.receiver as IntrospectionQueryContext).`ignoreThisDbException`(dbException)
  }
}
