// Stand-in for the rd platform's protocol dispatcher: a scheduler that can let background threads use it while a
// lifetime lasts (nothing needs pumping in process).
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IRdDispatcher : IScheduler {
  fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime)

  /** Where background work of the protocol runs: this dispatcher itself here. */
  val backgroundScheduler: IScheduler get() = this

  fun allowBackgroundThreadAndSuppressPumping(lifetime: Lifetime) = allowAllBackgroundThreadsAndSuppressPumping(lifetime)

  fun suppressPumping(lifetime: Lifetime) {}

  /** Queues again what waits; nothing does in process. */
  fun repost() {}

  /** Runs queued protocol actions until [condition] holds; they run at once in process. */
  fun pumpProtocolQueue(condition: () -> Boolean) {}
}
