// Stand-in for the performance-testing plug-in's coroutine command: runs doExecute in a coroutine.
package com.jetbrains.performancePlugin.commands

import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.AbstractCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

abstract class PerformanceCommandCoroutineAdapter(text: String, line: Int) : AbstractCommand(text, line) {
  abstract fun getName(): String

  protected abstract suspend fun doExecute(context: PlaybackContext)

  override fun _execute(context: PlaybackContext): Promise<Any?> {
    val promise = AsyncPromise<Any?>()
    CoroutineScope(Dispatchers.Default).launch {
      try {
        doExecute(context)
        promise.setResult(null)
      }
      catch (e: Throwable) {
        promise.setError(e)
      }
    }
    return promise
  }
}
