/*
 * Sealed unchecked base exception for database connection failures, with optional cause.
 */
package com.intellij.database.connection.throwable

sealed class DatabaseConnectionException(message : String?, cause: Throwable? = null) : RuntimeException(message, cause)
