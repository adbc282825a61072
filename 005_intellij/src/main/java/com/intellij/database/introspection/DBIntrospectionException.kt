/*
 * Unchecked base for introspection failures, carrying an optional message and cause.
 */
package com.intellij.database.introspection

abstract class DBIntrospectionException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
