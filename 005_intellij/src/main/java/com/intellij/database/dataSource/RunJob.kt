package com.intellij.database.dataSource

import com.intellij.database.DatabaseBundle
import com.intellij.database.util.hasUiReporter
import com.intellij.database.util.withRawText
import kotlinx.coroutines.CoroutineScope

internal suspend fun <T> CoroutineScope.runJob(processor: SyncQueue.SyncProcessor<*>, action: suspend () -> T): T {
  // don't create a new reporter if already within an active one
  if (coroutineContext.hasUiReporter()) {
    return withRawText(DatabaseBundle.message("message.starting")) {
      action()
    }
  }
  // Outside any reporter, the processor opens its own so the action still reports progress.
  return processor.runUnderNewReporter { action() }
}
