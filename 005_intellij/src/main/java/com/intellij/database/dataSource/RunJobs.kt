/*
 * Creates the action as a lazy child job and stores the deferred on the progress object. Awaiting
 * it then starts it.
 */
package com.intellij.database.dataSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

internal suspend fun <T> CoroutineScope.runJobs(myProgress: SyncQueue.SyncProcessor<*>.MyProgress<T>, processor: SyncQueue.SyncProcessor<*>, action: suspend () -> T): T {
  val job = async(start = CoroutineStart.LAZY) {
    runJob(processor, action)
  }
  myProgress.myDeferred = job
  return job.await()
}
