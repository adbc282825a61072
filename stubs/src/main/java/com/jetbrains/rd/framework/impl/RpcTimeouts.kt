// Stand-in for the rd library's timeouts of a synchronous call: how long a caller waits before it warns, and before it
// gives up.
package com.jetbrains.rd.framework.impl

class RpcTimeouts(val warnAwaitTime: Long, val errorAwaitTime: Long) {
  companion object {
    /** For ordinary calls: warned of after 200 ms, given up after 3 s. */
    val default: RpcTimeouts = RpcTimeouts(200, 3_000)
    /** For calls whose answer takes long: a minute before giving up. */
    val longRunning: RpcTimeouts = RpcTimeouts(10_000, 60_000)
    /** For calls whose caller waits as long as it takes. */
    val infinite: RpcTimeouts = RpcTimeouts(Long.MAX_VALUE, Long.MAX_VALUE)
  }
}
