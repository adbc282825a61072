/*
 * Runs the given processor, but first waits for any earlier processor passed in to finish, under a
 * traced progress frame.
 */
package com.intellij.database.dataSource

import com.intellij.database.DatabaseBundle
import com.intellij.database.util.traceableFrame
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.awaitPrevious(currentProcessor: SyncQueue.SyncProcessor<*>?, processor: SyncQueue.SyncProcessor<*>): SyncQueue.SyncResult? {
  if (currentProcessor != null) {
    traceableFrame(DatabaseBundle.message("waiting.for.previous.introspection.to.finish")) {
      // The earlier processor's failure is caught, so it never prevents the new processor from
      // running.
      runSupervised(currentProcessor)
    }
  }

  return processor.run()
}
