// Stand-in for the platform's rd glue: a coroutine started on the UI thread for a lifetime.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/** Runs [action] on the UI thread in a coroutine that is cancelled when this lifetime ends. */
fun <T> Lifetime.startOnUiAsync(action: suspend CoroutineScope.() -> T): Deferred<T> =
  coroutineScope.async(Dispatchers.EDT, block = action)

/** Runs [action] on the UI thread, whatever modal dialog shows, in a coroutine that is cancelled when this lifetime ends. */
fun Lifetime.launchOnUiAnyModality(action: suspend CoroutineScope.() -> Unit): kotlinx.coroutines.Job =
  coroutineScope.launch(Dispatchers.EDT, block = action)
