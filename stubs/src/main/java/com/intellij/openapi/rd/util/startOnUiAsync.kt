// Stand-in for the platform's rd glue: a coroutine started on the UI thread for a lifetime.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** Runs [action] on the UI thread in a coroutine that is cancelled when this lifetime ends. */
fun <T> Lifetime.startOnUiAsync(action: suspend CoroutineScope.() -> T): Deferred<T> =
  coroutineScope.async(Dispatchers.EDT, block = action)
