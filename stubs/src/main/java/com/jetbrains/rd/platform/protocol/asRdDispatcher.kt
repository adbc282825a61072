// Stand-in for the rd platform's view of a protocol's scheduler as its dispatcher: an in-process scheduler runs what it
// is given at once, so it has nothing to pump or suppress.
@file:JvmName("RdDispatcherKt")
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

val IScheduler.asRdDispatcher: IRdDispatcher
  get() = this as? IRdDispatcher ?: object : IRdDispatcher {
    override fun queue(action: () -> Unit) = this@asRdDispatcher.queue(action)
    override fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime) {}
  }
