/*
 * Runs a sync task through the queue. The queue merges the task with pending work and returns the
 * currently running processor and a new one. The new processor runs on the default dispatcher
 * after the previous one finishes, and is then removed from the active set for its key.
 */
package com.intellij.database.dataSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <Task : SyncQueue.SyncTask> CoroutineScope.performTask(
  queue: SyncQueue,
  task: Task,
  stopRunning: Boolean,
  merge: Boolean,
  processorFactory: (Task) -> SyncQueue.SyncProcessor<*>,
): SyncQueue.SyncResult? {
  val key = SyncQueue.getKey(task.key)
  var processor: SyncQueue.SyncProcessor<*>? = null

  try {
    val (currentProcessor, newProcessor) = queue.combineTasksAndPrepareSyncTaskProcessor(task, key, stopRunning, merge, coroutineContext,
                                                                                         { @Suppress("UNCHECKED_CAST") processorFactory(it as Task) })
    // This is recorded so the finally block can deregister it. If preparation throws, it stays
    // null and the active set is left untouched.
    processor = newProcessor

    return withContext(Dispatchers.Default) {
      awaitPrevious(currentProcessor, newProcessor)
    }
  }
  finally {
    if (processor != null) {
      synchronized(queue.myActive) {
        queue.myActive.getModifiable(key).apply {
          remove(processor)
          // Once the key's last processor leaves, the key is removed so no empty entries remain.
          if (isEmpty()) {
            queue.myActive.remove(key)
          }
        }
      }
    }
  }
}
