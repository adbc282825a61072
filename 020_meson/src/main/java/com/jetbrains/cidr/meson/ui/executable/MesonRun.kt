package com.jetbrains.cidr.meson.ui.executable

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.cidr.meson.instance.runMesonAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.coroutineContext

internal val LOG = logger<MesonVersionDetector>()

/** Starts meson in this scope. */
internal fun CoroutineScope.runMeson(parameters: MesonRunner.Parameters): MesonRunner.MesonRun = runMesonAsync(this, parameters)

/** Waits for the future, giving up when the calling coroutine is cancelled. */
internal suspend fun <T> CompletableFuture<T>.awaitCancellable(): T {
  while (true) {
    coroutineContext.ensureActive()
    try {
      return get(50, TimeUnit.MILLISECONDS)
    }
    catch (e: TimeoutException) {
    }
  }
}

/** Waits for all the futures, in order. */
internal suspend fun <T> List<CompletableFuture<T>>.awaitAllCancellable(): List<T> = map { it.awaitCancellable() }
