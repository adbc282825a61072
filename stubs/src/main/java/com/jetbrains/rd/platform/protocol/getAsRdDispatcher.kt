// Stand-in for the platform's rd dispatcher of a protocol scheduler, with its background scheduler (the same
// scheduler here).
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler

class RdDispatcher(val scheduler: IScheduler) {
  val backgroundScheduler: IScheduler get() = scheduler

  /** Holds back the pumping of the scheduler's queue while [lifetime] lasts. */
  fun suppressPumping(lifetime: com.jetbrains.rd.util.lifetime.Lifetime) = scheduler.asRdDispatcher.suppressPumping(lifetime)
}

fun IScheduler.getAsRdDispatcher(): RdDispatcher = RdDispatcher(this)
