// Stand-in for the rd platform's protocol dispatcher: a scheduler that can let background threads use it while a
// lifetime lasts (nothing needs pumping in process).
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IRdDispatcher : IScheduler {
  fun allowAllBackgroundThreadsAndSuppressPumping(lifetime: Lifetime)
}
