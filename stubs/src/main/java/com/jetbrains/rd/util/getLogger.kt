// Stand-in for the rd library's loggers: the logger of a class's category (the platform's Logger, as the rd code's
// loggers are here) and the rd form of logging an error.
package com.jetbrains.rd.util

import com.intellij.openapi.diagnostic.Logger

inline fun <reified T> getLogger(): Logger = Logger.getInstance(T::class.java)

/** Logs [throwable] as an error, with [message] when given. */
fun Logger.error(message: String?, throwable: Throwable? = null) = if (throwable == null) error(message ?: "") else error(message ?: "", throwable)
