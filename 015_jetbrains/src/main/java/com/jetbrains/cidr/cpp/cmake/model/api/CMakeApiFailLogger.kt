package com.jetbrains.cidr.cpp.cmake.model.api

import java.util.ArrayDeque

/**
 * Fails the reading of a File API reply with the reply files being read at the time (a scope stack): a child
 * logger starts with its parent's scopes.
 */
class CMakeApiFailLogger() {
  private val scopes = ArrayDeque<String>()

  constructor(parent: CMakeApiFailLogger) : this() {
    scopes.addAll(parent.scopes)
  }

  fun pushScope(scope: String) {
    scopes.addLast(scope)
  }

  fun popScope() {
    scopes.pollLast()
  }

  @Throws(CMakeApiException::class)
  fun <T> fail(reason: String): T = throw CMakeApiException(withScopes(reason))

  @Throws(CMakeApiException::class)
  fun fail(cause: Throwable): Nothing = throw CMakeApiException(withScopes(cause.localizedMessage ?: cause.toString()), cause)

  private fun withScopes(reason: String): String = if (scopes.isEmpty()) reason else reason + " (in " + scopes.joinToString(" > ") + ")"
}
