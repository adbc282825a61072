// Stand-in for the platform's rd glue: suspending work moved to a background thread (the shared pool, or the IO pool).
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [action] on the background pool and gives its result. */
suspend fun <T> withBackgroundContext(action: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Default, action)

/** Runs [action] on the IO pool and gives its result. */
suspend fun <T> withIOBackgroundContext(action: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, action)
