/*
 * Keeps, per data source, an ordered queue of processors in which the head is the one running and
 * later entries wait. tryPerform locks myActive and shrinks the queue to its head, cancelling
 * every other entry. It can merge the dropped tasks into the new task, queues the new processor
 * bound to the caller's job, and then either waits for the old head or cancels it. The processor
 * removes itself when done. Each SyncProcessor runs its work through MyProgress, whose Deferred
 * lets stopSynchronization and awaitFinished cancel or wait for it.
 */
package com.intellij.database.dataSource

import com.intellij.database.DatabaseBundle
import com.intellij.database.model.DasDataSource
import com.intellij.database.util.withRawText
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.util.Consumer
import com.intellij.util.SmartList
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.MultiMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import org.jetbrains.annotations.TestOnly
import kotlin.coroutines.CoroutineContext

/**
 * Queue of tasks that modify one data source.
 * Before adding a new task you can try to merge it with the queued tasks, and you can stop running tasks.
 */
class SyncQueue {
  /**
   * Active task processors by data source key. Processors are linked to their coroutine to be able to cancel them.
   */
  internal val myActive = MultiMap.create<Any, SyncProcessor<*>>()

  companion object {
    private val LOG = Logger.getInstance(SyncQueue::class.java)

    // Queues are keyed by uniqueId, so two DasDataSource objects with the same id share one queue.
    internal fun getKey(dataSource: DasDataSource): Any = dataSource.uniqueId

    private fun shrinkQueueRunning(queue: MutableCollection<SyncProcessor<*>>,
                                   droppedSyncTaskProcessorHandler: ((SyncProcessor<*>) -> Unit)?): SyncProcessor<*>? {
      // An empty queue gives null and a one-entry queue gives its entry, with nothing dropped or
      // cancelled.
      if (queue.size < 2) return queue.firstOrNull()

      var first: SyncProcessor<*>? = null
      val toStop = mutableListOf<SyncProcessor<*>>()
      // Keeps the first entry and removes each later one through the iterator, so the queue is
      // left holding only its head; the handler sees each removed processor.
      val it = queue.iterator()
      while (it.hasNext()) {
        val cur = it.next()
        if (first == null) {
          first = cur
        } else {
          toStop.add(cur)
          droppedSyncTaskProcessorHandler?.invoke(cur)
          it.remove()
        }
      }
      // Callers hold the myActive lock, so cancelling is moved to a pooled thread; each failure is
      // only logged, so one failing cancel does not skip the rest.
      ApplicationManager.getApplication().executeOnPooledThread {
        for (processor in toStop) {
          try {
            processor.cancel()
          } catch (t: Throwable) {
            LOG.warn(t)
          }
        }
      }
      return first
    }

    // A single process-wide slot, set by withSyncProcessorInterceptor and cleared when its parent
    // is disposed.
    private var ourSyncProcessorInterceptor: Consumer<in SyncProcessor<*>>? = null

    fun withSyncProcessorInterceptor(disposableParent: Disposable, consumer: Consumer<in SyncProcessor<*>>) {
      // A second registration before the first is disposed throws.
      if (ourSyncProcessorInterceptor != null) throw IllegalStateException("The interceptor is already in use")
      ourSyncProcessorInterceptor = consumer
      Disposer.register(disposableParent, Disposable {
        ourSyncProcessorInterceptor = null
      })
    }
  }

  fun isAbleToPerform(dataSource: DasDataSource): Boolean {
    synchronized(myActive) {
      // True only when no processor, running or waiting, is registered for the key.
      return !myActive.containsKey(getKey(dataSource))
    }
  }

  /**
   * @return first task in the queue for data source or null if there are no active tasks
   */
  fun getActive(dataSource: DasDataSource): SyncTask? {
    synchronized(myActive) {
      val key = getKey(dataSource)
      val queue = myActive[key]
      return queue.firstOrNull()?.myTask
    }
  }

  @TestOnly
  fun getActiveTaskCount(dataSource: DasDataSource): Int {
    synchronized(myActive) {
      val key = getKey(dataSource)
      val queue = myActive[key]
      return queue.size
    }
  }

  @TestOnly
  fun getActiveTaskInfo(): List<String> {
    synchronized(myActive) {
      return myActive.values().map { it.myTask.toString() }
    }
  }

  @TestOnly
  fun killTasks() {
    synchronized(myActive) {
      myActive.clear()
    }
  }

  /**
   * Try to start running a new task
   * @param stopRunning stop something that is running
   * @param merge merge the task with the dropped queued tasks, and with the running one if it is stopped
   */
  suspend fun <Task : SyncTask> tryPerform(task: Task,
                                           stopRunning: Boolean,
                                           merge: Boolean,
                                           processorFactory: (Task) -> SyncProcessor<Task>): SyncResult? {
    return coroutineScope {
      val queueKey = getKey(task.key)

      // Example: queue [A running, B waiting], new task C, merge true, stopRunning false. B is
      // removed and cancelled, C2 = C.merge(B), the queue becomes [A, C2] and the pair is (A, C2).
      val syncTaskToRunLainch = combineTasksAndPrepareSyncTaskProcessor(task, queueKey, stopRunning, merge, coroutineContext) {
        processorFactory.invoke(it as Task)
      }

      val newProcessor = syncTaskToRunLainch.second
      try {
        if (!stopRunning) {
          // Without stopRunning, the new processor waits until the previous head's coroutine has
          // finished before running.
          syncTaskToRunLainch.first?.let { it.myJob.join() }
        }
        newProcessor.run()
      }
      finally {
        // the finished processor no longer occupies the data source
        synchronized(myActive) {
          // Removes only this processor, leaving any processor queued after it in place.
          myActive.remove(queueKey, newProcessor)
        }
      }
    }
  }

  internal fun combineTasksAndPrepareSyncTaskProcessor(task: SyncTask, queueKey: Any, stopRunning: Boolean, merge: Boolean,
                                                      coroutineContext: CoroutineContext,
                                                      processorFactory: (SyncTask) -> SyncProcessor<*>)
    : Pair<SyncProcessor<*>?, SyncProcessor<*>> = synchronized(myActive) {
    var totalTask = task

    val queue = myActive.getModifiable(queueKey)

    val dropped = SmartList<SyncTask>()

    val currentProcessor = shrinkQueueRunning(queue) { p -> dropped.add(p.myTask) }

    if (merge) {
      // if we stop running tasks, add that task to the merge chain also
      if (currentProcessor != null && stopRunning) {
        // The new task is always the receiver of merge, and the running task is merged before the
        // dropped ones.
        totalTask = totalTask.merge(currentProcessor.myTask)
      }

      for (droppedTask in dropped) {
        totalTask = totalTask.merge(droppedTask)
      }
    }

    val newProcessor = processorFactory.invoke(totalTask)
    // The interceptor sees the processor before it is queued or bound to a job.
    ourSyncProcessorInterceptor?.consume(newProcessor)
    queue.add(newProcessor)
    // Both lines run under the lock, so any reader that finds the processor through myActive also
    // finds myJob set. cancel() therefore cancels the tryPerform scope that runs it.
    newProcessor.myJob = coroutineContext.job

    Pair(currentProcessor, newProcessor)
  }.also {
    // The old head is cancelled only after the lock is released.
    it.first?.let {
      if (stopRunning) {
        it.cancel()
      }
    }
  }

  suspend fun stopSynchronization(dataSource: DasDataSource): SyncResult? {
    val currentProcessor = synchronized(myActive) {
      val key = getKey(dataSource)
      if (!myActive.containsKey(key)) return null
      val queue = myActive.getModifiable(key)
      shrinkQueueRunning(queue, null)
    } ?: return null

    // Cancels the head and then waits for its job to end before asking MyProgress for a result.
    currentProcessor.cancel()
    return currentProcessor.awaitResult()
  }

  /**
   * @return result of the last processor or null
   */
  suspend fun awaitFinished(dataSource: DasDataSource): SyncResult? = synchronized(myActive) {
    // The last entry is the newest processor; its result is awaited outside the lock.
    ContainerUtil.iterateAndGetLastItem(myActive[getKey(dataSource)])
  }?.awaitResult()

  abstract class SyncTask {
    abstract fun merge(task2: SyncTask): SyncTask

    abstract val key: DasDataSource

    override fun toString(): String {
      return this::class.java.simpleName
    }
  }

  abstract class SyncProcessor<Task : SyncTask>(val myTask: Task) {
    /**
     * Captured when the processor is built inside combineTasksAndPrepareSyncTaskProcessor.
     */
    protected val myStartTime: Long = System.currentTimeMillis()

    protected val myProgress = MyProgress<SyncResult>()

    internal lateinit var myJob: Job

    fun cancel() {
      // Marks the progress canceled first, so a later MyProgress.run throws instead of starting
      // the action.
      myProgress.cancel()
      myJob.cancel()
    }

    suspend fun awaitResult(): SyncResult? {
      myJob.join()

      return myProgress.awaitResult()
    }

    abstract suspend fun run(): SyncResult?

    internal abstract suspend fun <T> runUnderNewReporter(action: suspend () -> T): T

    inner class MyProgress<T> {
      @Volatile
      private var myCanceled: Boolean = false

      @Volatile
      internal var myDeferred: Deferred<T>? = null

      @Synchronized
      fun cancel() {
        myDeferred?.cancel()
        myDeferred = null
        myCanceled = true
      }

      /**
       * Null when run has not started yet or when cancel has cleared the deferred.
       */
      suspend fun awaitResult(): T? = myDeferred?.await()

      suspend fun run(action: suspend () -> T): T = coroutineScope {
        val currentJob = myJob
        // Throws IllegalArgumentException if the owning job is no longer active.
        require(currentJob.isActive)

        // The check and the store share cancel's monitor. Cancel either finds this deferred and
        // cancels it, or sets the flag first, and then run throws.
        val job = synchronized(this@MyProgress) {
          if (myCanceled) {
            throw CancellationException("Task is already canceled")
          }
          // async starts as a child of this coroutineScope, so cancelling the processor's job also
          // cancels the action.
          async {
            withRawText(DatabaseBundle.message("message.starting")) {
              action()
            }
          }.also {
            myDeferred = it
          }
        }

        job.await()
      }
    }
  }

  class SyncResult(val task: SyncTask, @JvmField val elapsedTime: Long)
}
