// Stand-in for the thin client's synchronous protocol call: waits on the calling thread for the answer (the UI
// thread too, which freezes it meanwhile).
package com.jetbrains.rdclient.util.idea

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

fun <TReq, TRes> RdCall<TReq, TRes>.callSynchronously(request: TReq, protocol: IProtocol): TRes? = sync(request)

/** Waits at most the [timeouts]' error time: null when no answer came by then; a failed call throws its error. */
fun <TReq, TRes> RdCall<TReq, TRes>.callSynchronously(request: TReq, protocol: IProtocol, timeouts: RpcTimeouts): TRes? {
  val answer = CompletableFuture<RdTaskResult<TRes>>()
  start(Lifetime.Eternal, request).result.advise(Lifetime.Eternal) { answer.complete(it) }
  return try {
    answer.get(timeouts.errorAwaitTime, TimeUnit.MILLISECONDS).unwrap()
  }
  catch (e: TimeoutException) {
    null
  }
}
