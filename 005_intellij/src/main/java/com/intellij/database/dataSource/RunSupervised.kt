/*
 * Waits for a processor's result and returns any failure as a failed Result instead of throwing.
 */
package com.intellij.database.dataSource

import kotlinx.coroutines.supervisorScope

internal suspend fun runSupervised(processor: SyncQueue.SyncProcessor<*>): Result<SyncQueue.SyncResult?> {
  return supervisorScope {
    runCatching { processor.awaitResult() }
  }
}
