package com.intellij.database.dialects.base.introspector

import com.intellij.database.remote.jdba.exceptions.DBException
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to IntrospectionQueryContext.ignoreThisDbException, used as the DBException
 * filter when performing a query row by row.
 */
internal class IntrospectionQueryContextPerformQueryHandleEachRowClosure(
  receiver: Any?,
) : FunctionReferenceImpl(
  /* arity = */ 1,
  /* receiver = */ receiver,
  /* owner = */ IntrospectionQueryContext::class.java,
  /* name = */ "ignoreThisDbException",
  /* signature = */ "ignoreThisDbException(Lcom/intellij/database/remote/jdba/exceptions/DBException;)Z",
  /* flags = */ 0,
), (DBException) -> Boolean {
  /**
   * Returns true when the exception should be swallowed; the receiver must be an
   * IntrospectionQueryContext or the cast throws.
   */
  override fun invoke(dbException: DBException): Boolean {
    return (this.receiver as IntrospectionQueryContext).`ignoreThisDbException`(dbException)
  }
}
