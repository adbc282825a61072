/*
 * Each suspending DatabaseConnectionInterceptor callback forwards its arguments to a matching
 * "Fast" method and returns that method's result, so subclasses write only plain functions. No
 * suspension happens inside these overrides. Only interceptConnectionFast must be implemented; the
 * other three have defaults.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection

/**
 * Adapts the suspending interceptor callbacks to plain, non-suspending implementations.
 */
abstract class DatabaseFastConnectionInterceptor : DatabaseConnectionInterceptor {
  override suspend fun interceptConnection(
    proto: ProtoConnection,
    silent: Boolean,
  ): Boolean {
    return interceptConnectionFast(proto, silent)
  }

  override suspend fun handleConnectionFailure(
    proto: ProtoConnection,
    e: Throwable,
    silent: Boolean,
    attempt: Int,
  ): Boolean {
    return handleConnectionFailureFast(proto, e, silent, attempt)
  }

  override suspend fun handleNullConnection(
    proto: ProtoConnection,
    silent: Boolean,
    attempt: Int,
  ): Boolean {
    return handleNullConnectionFast(proto, silent, attempt)
  }

  override suspend fun handleConnected(connection: DatabaseConnectionCore, proto: ProtoConnection) {
    handleConnectedFast(connection, proto)
  }

  /**
   * Required hook behind interceptConnection; whatever it returns becomes the result of the
   * suspending call.
   */
  abstract fun interceptConnectionFast(
    proto: ProtoConnection,
    silent: Boolean,
  ): Boolean

  /**
   * By default returns false for any error and any attempt number; override it to report a
   * different outcome to callers of handleConnectionFailure.
   */
  open fun handleConnectionFailureFast(
    proto: ProtoConnection,
    e: Throwable,
    silent: Boolean,
    attempt: Int,
  ): Boolean {
    return false
  }

  /**
   * Like the failure hook, returns false by default whatever the attempt count.
   */
  open fun handleNullConnectionFast(
    proto: ProtoConnection,
    silent: Boolean,
    attempt: Int,
  ): Boolean {
    return false
  }

  /**
   * Does nothing by default, so subclasses that need no follow-up after a connection can skip it.
   */
  open fun handleConnectedFast(connection: DatabaseConnectionCore, proto: ProtoConnection) {
  }
}
