// Stand-in for the rd library's scheduler: where queued actions run.
package com.jetbrains.rd.util.reactive

interface IScheduler {
  fun queue(action: () -> Unit)

  /** Runs [action] at once when on this scheduler's thread, else queues it (the same here). */
  fun invokeOrQueue(action: () -> Unit) = queue(action)

  /** Whether the caller runs on this scheduler (always, for the in-process schedulers here). */
  val isActive: Boolean get() = true

  /** Fails when the caller does not run on this scheduler. */
  fun assertThread() = check(isActive) { "Not on the scheduler ${this}" }

  val executionOrder: ExecutionOrder get() = ExecutionOrder.Sequential

  /** Runs what is queued; nothing waits in the in-process schedulers here. */
  fun flush() {}
}

/** Runs each action at once on the calling thread. */
object SynchronousScheduler : IScheduler {
  override fun queue(action: () -> Unit) = action()
}
