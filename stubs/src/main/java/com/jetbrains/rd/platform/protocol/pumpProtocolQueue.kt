// Stand-in for the rd platform's protocol pumping: waits while [condition] holds, for at most [timeoutMs] (the protocol's
// queued actions run at once in process, so there is nothing to pump: messages come on their own threads); pumping while
// a lifetime lives returns at once, for the same reason.
package com.jetbrains.rd.platform.protocol

import java.util.concurrent.TimeoutException

fun IRdDispatcher.pumpProtocolQueue(lifetime: com.jetbrains.rd.util.lifetime.Lifetime) {}

fun IRdDispatcher.pumpProtocolQueue(timeoutMs: Long, condition: () -> Boolean) = pumpProtocolQueue(RdDispatcher(this), timeoutMs, condition)

fun pumpProtocolQueue(dispatcher: RdDispatcher, timeoutMs: Long, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (condition()) {
        if (System.currentTimeMillis() >= end) throw TimeoutException("The protocol queue still waits after $timeoutMs ms")
        Thread.sleep(1)
    }
}
