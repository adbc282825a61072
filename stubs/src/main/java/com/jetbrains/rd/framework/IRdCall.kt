// Stand-in for the rd library's call interfaces: the caller's side starts requests, the endpoint's side answers them.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime

interface IRdCall<in TReq, out TRes> {
  /** Sends [request] and waits for the answer. */
  fun sync(request: TReq): TRes
  /** Sends [request] for [lifetime] and gives the pending answer. */
  fun start(lifetime: Lifetime, request: TReq): IRdTask<@UnsafeVariance TRes>
  /** Sends [request], its answer pending for as long as it takes. */
  fun start(request: TReq): IRdTask<@UnsafeVariance TRes> = start(Lifetime.Eternal, request)
  /** Sends [request] for [lifetime] and suspends until the answer comes. */
  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes
  /** Sends [request] and suspends until the answer comes, for as long as it takes. */
  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)
}

interface IRdEndpoint<TReq, TRes> {
  /** Sets the handler that answers the requests. */
  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>)
}
