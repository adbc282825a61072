// Stand-in for the rd library's task interface: the pending answer of a call.
package com.jetbrains.rd.framework

interface IRdTask<T> {
  /** Waits for the answer. */
  fun await(): T

  /** The call's result once it has come. */
  val result: com.jetbrains.rd.util.reactive.IOptPropertyView<RdTaskResult<T>>
}
