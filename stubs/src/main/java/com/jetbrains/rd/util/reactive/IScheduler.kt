// Stand-in for the rd library's scheduler: where queued actions run.
package com.jetbrains.rd.util.reactive

interface IScheduler {
  fun queue(action: () -> Unit)

  /** Runs [action] at once when on this scheduler's thread, else queues it (the same here). */
  fun invokeOrQueue(action: () -> Unit) = queue(action)
}

/** Runs each action at once on the calling thread. */
object SynchronousScheduler : IScheduler {
  override fun queue(action: () -> Unit) = action()
}
