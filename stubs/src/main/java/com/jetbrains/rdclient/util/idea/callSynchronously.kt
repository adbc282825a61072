// Stand-in for the thin client's synchronous protocol call: waits on the calling thread for the answer (the UI
// thread too, which freezes it meanwhile).
package com.jetbrains.rdclient.util.idea

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.usingNested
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

/** Waits for the answer while [outerLifetime] lasts, at most the [timeouts]' error time (null after it, or when the
 *  lifetime ends first); [withAwaitLifetime] gets the lifetime of the wait first. A failed call throws its error. */
fun <TReq, TRes> IRdCall<in TReq, out TRes>.callSynchronously(request: TReq, protocol: IProtocol, outerLifetime: Lifetime = Lifetime.Eternal,
                                                               timeouts: RpcTimeouts = RpcTimeouts.infinite, withAwaitLifetime: (Lifetime) -> Unit = {}): TRes? =
  outerLifetime.usingNested { awaitLifetime ->
    withAwaitLifetime(awaitLifetime)
    val answer = CompletableFuture<RdTaskResult<out TRes>>()
    start(awaitLifetime, request).result.advise(awaitLifetime) { answer.complete(it) }
    awaitLifetime.onTermination { answer.cancel(false) }
    try {
      answer.get(timeouts.errorAwaitTime, TimeUnit.MILLISECONDS).unwrap()
    }
    catch (e: TimeoutException) {
      null
    }
    catch (e: java.util.concurrent.CancellationException) {
      null
    }
  }
