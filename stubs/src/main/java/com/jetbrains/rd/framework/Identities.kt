// Stand-in for the rd library's Identities: the ids one side of a connection hands out (odd for the client, even for the server).
package com.jetbrains.rd.framework

import java.util.concurrent.atomic.AtomicLong

class Identities(val dynamicKind: IdKind) {
  private val counter = AtomicLong(if (dynamicKind == IdKind.Client) 1 else 2)

  fun next(): Long = counter.getAndAdd(2)
}
