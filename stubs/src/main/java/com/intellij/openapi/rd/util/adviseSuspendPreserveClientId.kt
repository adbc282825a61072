// Stand-in for the platform's rd glue: a suspending handler of a signal, run in a coroutine of the lifetime for each
// value (one client here, so there is no client id to carry).
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.launch

fun <T> ISource<T>.adviseSuspendPreserveClientId(lifetime: Lifetime, handler: suspend (T) -> Unit) =
  advise(lifetime) { value -> lifetime.coroutineScope.launch { handler(value) } }
