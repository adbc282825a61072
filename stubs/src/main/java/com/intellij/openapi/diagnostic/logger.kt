// Stand-in for the platform's Kotlin logger helpers.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

fun Any.thisLogger(): Logger = Logger.getInstance(this::class.java)

fun fileLogger(): Logger = Logger.getInstance("#file")

/** The value, or null after logging the failure. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it.message ?: it.toString(), it) }.getOrNull()

/** Logs the message, computed only when debug logging is on. */
inline fun Logger.debug(lazyMessage: () -> String) {
  if (isDebugEnabled) debug(lazyMessage())
}

/** Logs the message, computed only when trace logging is on. */
inline fun Logger.trace(lazyMessage: () -> String) {
  if (isTraceEnabled) trace(lazyMessage())
}

/** The action's value, or null after logging its failure (a cancellation goes on). */
inline fun <T> Logger.runAndLogException(action: () -> T): T? =
  try {
    action()
  }
  catch (e: com.intellij.openapi.progress.ProcessCanceledException) {
    throw e
  }
  catch (e: Throwable) {
    error(e)
    null
  }
