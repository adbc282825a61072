// Stand-in for the rd library's suspending call handler: each request is answered in a coroutine of the call's
// lifetime, on the handler scheduler when one is given.
package com.jetbrains.rd.framework.util

import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

fun <TReq, TRes> RdCall<TReq, TRes>.setSuspend(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null,
                                               handler: suspend (Lifetime, TReq) -> TRes) =
  (this as IRdEndpoint<TReq, TRes>).setSuspend(cancellationScheduler, handlerScheduler, handler)

/** The same, on the endpoint's side of a call, as the generated models give it. */
fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspend(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null,
                                                    handler: suspend (Lifetime, TReq) -> TRes) {
  set { lifetime, request ->
    RdTask<TRes>().also { task ->
      lifetime.coroutineScope.launch(handlerScheduler?.asCoroutineDispatcher ?: EmptyCoroutineContext) {
        try {
          task.set(handler(lifetime, request))
        }
        catch (e: Throwable) {
          task.fail(e)
        }
      }
    }
  }
}
