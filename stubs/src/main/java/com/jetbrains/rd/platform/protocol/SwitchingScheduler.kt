// Stand-in for the rd platform's SwitchingScheduler: a dispatcher that hands everything to the one set last.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler

class SwitchingScheduler(initial: IRdDispatcher) : IRdDispatcher {
  @Volatile
  var actualScheduler: IRdDispatcher = initial

  override fun queue(action: () -> Unit) = actualScheduler.queue(action)
  override val isActive: Boolean get() = actualScheduler.isActive
  override val executionOrder: ExecutionOrder get() = actualScheduler.executionOrder
  override fun flush() = actualScheduler.flush()
  override val backgroundScheduler: IScheduler get() = actualScheduler.backgroundScheduler
  override fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime) = actualScheduler.allowAllBackgroundThreadsAndSuppressPumping(lifetime)
  override fun allowBackgroundThreadAndSuppressPumping(lifetime: Lifetime) = actualScheduler.allowBackgroundThreadAndSuppressPumping(lifetime)
  override fun suppressPumping(lifetime: Lifetime) = actualScheduler.suppressPumping(lifetime)
  override fun repost() = actualScheduler.repost()
  override fun pumpProtocolQueue(condition: () -> Boolean) = actualScheduler.pumpProtocolQueue(condition)
}
